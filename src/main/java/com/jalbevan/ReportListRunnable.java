/*
 * Runnable that holds a List and, when run, passes that same List to
 * AdActionTracker.lambda$null$7.
 */
package com.jalbevan;

import java.util.List;

public final class ReportListRunnable implements Runnable {
    public final List list;

    public ReportListRunnable(List list) {
        this.list = list;
    }

    @Override
    public final void run() {
        AdActionTracker.lambda$null$7(this.list);
    }
}
