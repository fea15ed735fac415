package com.module.previewseekbar;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Drives the preview frame of a seek bar: finds the frame beside the bar, shows it while the user
 * seeks, keeps it over the thumb and asks the loader for the position's picture.
 */
public class PreviewController implements SeekEvent.ProgressListener {

    private final SeekEvent seekBar;
    private int previewColor;
    private PreviewPositioner positioner;
    private PreviewLoader loader;
    private boolean enabled = true;
    private boolean previewEnabled = true;
    private boolean showing = false;

    public PreviewController(SeekEvent seekBar, int defaultColor) {
        this.seekBar = seekBar;
        this.previewColor = defaultColor;
        seekBar.addPreviewListener(this);
    }

    /**
     * frameId is the id of the preview FrameLayout in parent; without one (-1) the first
     * FrameLayout child of parent is taken.
     */
    public void attach(ViewGroup parent, int frameId) {
        FrameLayout frame = null;
        if (frameId != -1) {
            View view = parent.findViewById(frameId);
            if (view instanceof FrameLayout) frame = (FrameLayout) view;
        } else {
            for (int i = 0; i < parent.getChildCount() && frame == null; i++) {
                if (parent.getChildAt(i) instanceof FrameLayout) frame = (FrameLayout) parent.getChildAt(i);
            }
        }
        if (frame == null) return;
        View thumb = frame.getChildCount() > 0 ? frame.getChildAt(0) : frame;
        positioner = new FadePreview(parent, seekBar, frame, frame, thumb);
        tint(frame);
        frame.setVisibility(View.INVISIBLE);
    }

    public boolean isAttached() {
        return positioner != null;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPreviewColor(int color) {
        previewColor = color;
        if (positioner != null) tint(positioner.previewFrame);
    }

    private void tint(View frame) {
        Drawable background = frame.getBackground();
        if (background != null && previewColor != 0) {
            Drawable wrapped = DrawableCompat.wrap(background);
            DrawableCompat.setTint(wrapped, previewColor);
            frame.setBackground(wrapped);
        }
    }

    /** Whether the preview is showing now. */
    public boolean hasPreview() {
        return showing;
    }

    /** Whether seeking shows the preview at all. */
    public void setHasPreview(boolean hasPreview) {
        previewEnabled = hasPreview;
        if (!hasPreview) hide();
    }

    public void setPreviewLoader(PreviewLoader loader) {
        this.loader = loader;
    }

    public void show() {
        if (!enabled || !previewEnabled || positioner == null || showing) return;
        showing = true;
        positioner.show();
    }

    public void hide() {
        if (!showing) return;
        showing = false;
        if (positioner != null) positioner.hide();
    }

    @Override
    public void onStartPreview(SeekEvent seekBar, int progress, int keyCode) {
        show();
    }

    @Override
    public void onProgressChanged(SeekEvent seekBar, int progress, boolean fromUser) {
        if (showing && positioner != null) positioner.updatePosition();
        if (loader == null) return;
        if (fromUser) {
            loader.onPreviewSeek(progress);
        } else {
            loader.onProgressUpdate(progress);
        }
    }

    @Override
    public void onSeekEnd(SeekEvent seekBar, int progress) {
    }

    @Override
    public void onStopPreview(SeekEvent seekBar, int progress) {
        hide();
    }
}
