/*
 * Shows and hides the preview frame by fading its alpha over 200 ms, placing it horizontally with
 * the inherited, clamped getPreviewX. show resets alpha to 0 and fades in with no listener; hide
 * resets alpha to 1 and fades out, and only when that fade ends does the listener make the frame
 * invisible.
 */
package com.module.previewseekbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * {@link PreviewPositioner} implementation that simply fades in/out the preview animation
 */

class FadePreview extends PreviewPositioner {

    /**
     * Attached only by hide, so the frame stays laid out but becomes invisible after the fade-out
     * completes.
     */
    private AnimatorListenerAdapter fadeOutListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);

            previewFrame.setVisibility(View.INVISIBLE);
        }

    };

    public FadePreview(ViewGroup parent, SeekEvent seekBar, View animator, FrameLayout previewFrame, View thumbView) {
        super(parent, seekBar, animator, previewFrame, thumbView);
    }

    @Override
    public void updatePosition() {
        // Only X follows progress; the frame's vertical position is left to its layout.
        previewFrame.setX(getPreviewX());
    }

    @Override
    public void show() {
        updatePosition();

        previewFrame.setVisibility(View.VISIBLE);
        // Starting from 0 makes the fade-in cover the full 0 to 1 range even if an earlier hide
        // left the frame partly faded.
        previewFrame.setAlpha(0);

        previewFrame.animate().cancel();
        previewFrame
                .animate()
                .setDuration(200)
                .alpha(1)
                .setListener(null);
    }

    @Override
    public void hide() {
        previewFrame.setAlpha(1);
        previewFrame.animate().cancel();
        previewFrame
                .animate()
                .setDuration(200)
                .alpha(0)
                .setListener(fadeOutListener);
    }
}
