/*
 * Forwards update-check and download events to AnalyticsTracker.reportUpdate, tagged
 * "MarketServer/update" or "download". Progress events report the source as "0" and pass count and
 * total through; the other two events report zero counts.
 */
package com.module.util;

import com.mobile.update.DownloadReportListener;

public class DownloadListener implements DownloadReportListener {

    @Override
    public void onUpdateReport(String name, String from2) {
        AnalyticsTracker.INSTANCE.reportUpdate(from2, "MarketServer/update", name, 0L, 0);
    }

    @Override
    public void onDownloadProgress(String name, long count, int total) {
        AnalyticsTracker.INSTANCE.reportUpdate("0", "download", name, count, total);
    }

    @Override
    public void onDownloadReport(String name, String from2) {
        AnalyticsTracker.INSTANCE.reportUpdate(from2, "download", name, 0L, 0);
    }
}
