/*
 * Animates the preview in two stages: show flies a small view from the thumb up to the frame
 * centre while scaling it to 4x, then a circular reveal grows the frame; hide runs the reverse,
 * shrinking the frame with a circular reveal and flying the view back while scaling it to zero.
 * Positions come from the inherited getPreviewX and the seek bar's progress and thumb offset, and
 * each listener chains the next stage and detaches itself.
 */
package com.module.previewseekbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

/**
 * {@link PreviewPositioner} implementation that animates the preview thumbnail to its location.
 * It uses circular reveal animations, which require Lollipop or above.
 */

class RevealPreview extends PreviewPositioner {

    /**
     * True from show until the fly-up stage ends; updatePosition uses it to steer the view to the
     * frame centre or back to the thumb.
     */
    private boolean expanded;

    RevealPreview(ViewGroup parent, SeekEvent seekBar, View previewView, FrameLayout previewFrame, View thumbView) {
        super(parent, seekBar, previewView, previewFrame, thumbView);
    }

    @Override
    public void updatePosition() {
        // The frame follows progress directly, while the small view is animated toward the frame
        // centre or the thumb depending on expanded.
        previewFrame.setX(getPreviewX());
        previewView.animate().x(expanded ? computeEndX() : computeStartX());
    }

    @Override
    public void show() {
        // Set before updatePosition so the view is steered toward the frame centre.
        expanded = true;

        updatePosition();

        // Frame and thumb stay hidden until the reveal stage shows them.
        previewFrame.setVisibility(View.INVISIBLE);
        thumbView.setVisibility(View.INVISIBLE);

        // Starting at the bar's Y and the thumb's X at scale 0 makes the view appear to grow out
        // of the thumb.
        previewView.setY(((View) seekBar).getY());
        previewView.setX(computeStartX());
        previewView.setScaleX(0);
        previewView.setScaleY(0);
        previewView.setVisibility(View.VISIBLE);

        // Grows to 4x while moving to the frame centre over 200 ms; expandListener then starts the
        // reveal.
        previewView
                .animate()
                .x(computeEndX())
                .y(computeEndY())
                .scaleY(4.f)
                .scaleX(4.f)
                .setDuration(200)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setListener(expandListener);
    }

    @Override
    public void hide() {
        // Cleared so a position update during collapse steers the view toward the thumb.
        expanded = false;

        thumbView.setVisibility(View.VISIBLE);
        previewFrame.setVisibility(View.VISIBLE);

        // Puts the view in its expanded pose but invisible; the reveal-out end listener shows it
        // and flies it back.
        previewView.setX(computeEndX());
        previewView.setY(computeEndY());
        previewView.setScaleX(4.f);
        previewView.setScaleY(4.f);
        previewView.setVisibility(View.INVISIBLE);

        // Stops any fly or fade still running before the reveal-out starts.
        previewView.animate().cancel();
        previewFrame.animate().cancel();

        playRevealOut();
    }

    private Animator.AnimatorListener expandListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // Detached so later animations of the view do not start another reveal.
            previewView.animate().setListener(null);

            // Switch to reveal animation
            playRevealIn();
            // Cleared once the view has reached the frame, so later updatePosition calls move the
            // hidden view back toward the thumb.
            expanded = false;
        }
    };

    private void playRevealIn() {
        // The radius grows from twice the small view's width to the frame's half-diagonal, centred
        // on the frame; for a 160x90 frame and a 20-wide view that is 40 to 91.
        Animator anim = ViewAnimationUtils.createCircularReveal(
                previewFrame,
                getHalfWidth(previewFrame),
                getHalfHeight(previewFrame),
                previewView.getWidth() * 2,
                getRevealRadius(previewFrame)
        );

        anim.setTarget(previewFrame);
        anim.setDuration(150);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                // As the reveal starts, the frame becomes visible, the small view hides, and the
                // thumb is shown at full alpha and faded out over the same 150 ms.
                thumbView.setAlpha(1);
                previewFrame.setVisibility(View.VISIBLE);
                thumbView.setVisibility(View.VISIBLE);
                previewView.setVisibility(View.INVISIBLE);
                thumbView
                        .animate()
                        .alpha(0f)
                        .setDuration(150);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                previewFrame.animate().setListener(null);
                // The thumb is fully hidden once the frame is revealed.
                thumbView.setVisibility(View.INVISIBLE);
            }
        });

        anim.start();
    }

    private void playRevealOut() {
        // Same centre with the radii swapped, so the frame shrinks back to twice the view width.
        Animator circularRevealOut = ViewAnimationUtils.createCircularReveal(
                previewFrame,
                getHalfWidth(previewFrame),
                getHalfHeight(previewFrame),
                getRevealRadius(previewFrame),
                previewView.getWidth() * 2
        );

        circularRevealOut.setTarget(previewFrame);
        circularRevealOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // At the end the frame hides and the small view takes over, flying from the frame
                // centre back to the thumb while shrinking to zero.
                previewFrame.animate().setListener(null);
                thumbView.setVisibility(View.INVISIBLE);
                previewFrame.setVisibility(View.INVISIBLE);
                previewView.setVisibility(View.VISIBLE);
                previewView.setX(computeEndX());
                previewView
                        .animate()
                        .x(computeStartX())
                        .y(computeStartY())
                        .scaleY(0)
                        .scaleX(0)
                        .setDuration(200)
                        .setInterpolator(new AccelerateInterpolator())
                        .setListener(collapseListener);
            }
        });

        // The thumb fades back in during the 150 ms the frame shrinks.
        thumbView
                .animate()
                .alpha(1f)
                .setDuration(150)
                .setInterpolator(new AccelerateInterpolator());

        circularRevealOut
                .setDuration(150)
                .setInterpolator(new AccelerateInterpolator());

        circularRevealOut.start();
    }

    Animator.AnimatorListener collapseListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);

            // Hidden once it has shrunk to zero and reached the thumb.
            previewView.setVisibility(View.INVISIBLE);
            previewView.animate().setListener(null);
        }
    };

    private int getRevealRadius(View view) {
        // Example: a 160x90 frame gives hypot(80, 45) = 91.8, truncated to 91; halves use integer
        // division.
        return (int) Math.hypot(view.getWidth() / 2, view.getHeight() / 2);
    }

    private int getHalfWidth(View view) {
        return view.getWidth() / 2;
    }

    private int getHalfHeight(View view) {
        return view.getHeight() / 2;
    }

    /**
     * Example: bar at x 0, width 1000, thumb offset 20, progress 50 of 100 gives a track 20 to
     * 980, start 20 + 960 * 0.5 = 500, returning 480.
     */
    private float computeStartX() {
        float offset = seekBar.getThumbOffset();
        float startX = getSeekBarX() + offset;
        float endX = getSeekBarRight() - seekBar.getThumbOffset();
        startX = startX + (endX - startX) * progressToFraction(seekBar.getProgress());
        return startX - seekBar.getThumbOffset();
    }

    private float computeEndX() {
        // The frame's horizontal centre minus the thumb offset, matching the offset subtracted in
        // computeStartX.
        return getPreviewX() + previewFrame.getWidth() / 2f - seekBar.getThumbOffset();
    }

    private float computeStartY() {
        // The bar's top plus the thumb offset.
        return ((View) seekBar).getY() + seekBar.getThumbOffset();
    }

    private float computeEndY() {
        // The frame's vertical centre, truncated to a whole pixel.
        return (int) (previewFrame.getY() + previewFrame.getHeight() / 2f);
    }
}
