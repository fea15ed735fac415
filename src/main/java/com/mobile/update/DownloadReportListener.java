package com.mobile.update;

/**
 * The app's reporting hook for updates: a check's result, an APK download's progress (percent)
 * and its result. "from" is the result code ("0" done, "1" failed).
 */
public interface DownloadReportListener {
    void onUpdateReport(String name, String from);

    void onDownloadProgress(String name, long count, int total);

    void onDownloadReport(String name, String from);
}
