package com.mobile.listener;

/**
 * Follows the APK download of DownloadManager, on the main thread. Implementers name the end and
 * the failure either onDownloadFinished / onDownloadFailed or onDownloadEnd / onDownloadError.
 */
public interface DownloadListener {
    void onDownloadStart();

    void onDownloadProgress(long current, long total);

    default void onDownloadFinished() {
        onDownloadEnd();
    }

    default void onDownloadFailed(Exception e) {
        onDownloadError(e);
    }

    default void onDownloadEnd() {
    }

    default void onDownloadError(Exception e) {
    }
}
