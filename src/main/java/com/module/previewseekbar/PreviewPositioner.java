package com.module.previewseekbar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Internal class for positioning the preview view on screen
 */

abstract class PreviewPositioner {

    ViewGroup parent;
    SeekEvent seekBar;
    View previewView;
    FrameLayout previewFrame;
    View thumbView;

    public PreviewPositioner(ViewGroup parent, SeekEvent seekBar, View previewView, FrameLayout previewFrame, View thumbView) {
        this.parent = parent;
        this.seekBar = seekBar;
        this.previewView = previewView;
        this.previewFrame = previewFrame;
        this.thumbView = thumbView;
    }

    /**
     * Position the preview view along the seek bar.
     * @return the x position of the preview frame, kept inside the parent.
     */
    float getPreviewX() {
        // Centres the frame over the thumb's track position, clamped between its layout left and
        // the parent's right margin. Example: bar x 0, width 1000, thumb offset 20, progress at
        // half of max: centre 20 + 0.5 × 960 = 500, and a frame width of 200 gives 400.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) previewFrame.getLayoutParams();
        float scale = progressToFraction(seekBar.getProgress());
        float width = previewFrame.getWidth();
        float minX = previewFrame.getLeft();
        float maxX = parent.getWidth() - lp.rightMargin - previewFrame.getWidth();
        float offset = seekBar.getThumbOffset();
        float newX = getSeekBarX() + offset + scale * (getSeekBarRight() - seekBar.getThumbOffset() - getSeekBarX() - offset) - (width / 2);
        if (newX < (minX)) {
            return minX;
        } else if (newX > maxX) {
            return maxX;
        }

        return newX;
    }

    float getSeekBarX() {
        return ((View)seekBar).getX();
    }

    float getSeekBarRight() {
        return getSeekBarX() + ((View)seekBar).getWidth();
    }

    float progressToFraction(int progress) {
        // Float division: max 0 yields NaN or Infinity rather than throwing.
        return (float) progress / (float) seekBar.getMax();
    }

    /**
     * Update on-screen position of the preview view.
     */
    public abstract void updatePosition();

    /**
     * Show the preview view.
     */
    public abstract void show();

    /**
     * Hide the preview view.
     */
    public abstract void hide();

}
