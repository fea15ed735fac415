package com.module.previewseekbar;

/**
 * Loads what the preview shows for a position, in milliseconds.
 */
public interface PreviewLoader {
    /** The user moved to this position while the preview may show. */
    void onPreviewSeek(long time);

    /** The position moved without the user. */
    void onProgressUpdate(long time);
}
