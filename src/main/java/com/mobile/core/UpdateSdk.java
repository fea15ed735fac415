package com.mobile.core;

import com.mobile.update.DownloadReportListener;

/** The update module's set-up: the app's reporting hook (its UpdateParams). */
public final class UpdateSdk {
    private static DownloadReportListener reporter;

    public static void init(DownloadReportListener params) {
        reporter = params;
    }

    /** The hook, or null before init. */
    public static DownloadReportListener getReporter() {
        return reporter;
    }
}
