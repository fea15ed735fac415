package com.module.previewseekbar;

/**
 * A seek bar whose progress a preview follows (PreviewSeekBar, and ThumbnailSeekBar around it).
 */
public interface SeekEvent {

    int getProgress();

    int getMax();

    int getThumbOffset();

    /** Each bar implements one of the two registrations; the other reaches it. */
    default void addPreviewListener(ProgressListener listener) {
        setProgressListener(listener);
    }

    default void setProgressListener(ProgressListener listener) {
        addPreviewListener(listener);
    }

    /**
     * A seek starts by key (with its key code) or by touch, the progress moves, the seek ends when
     * the key or finger is let go, and the preview stops some time later.
     */
    interface ProgressListener {
        void onStartPreview(SeekEvent seekBar, int progress, int keyCode);

        void onProgressChanged(SeekEvent seekBar, int progress, boolean fromUser);

        void onSeekEnd(SeekEvent seekBar, int progress);

        void onStopPreview(SeekEvent seekBar, int progress);
    }
}
