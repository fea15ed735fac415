/*
 * Deferred task that calls KidsCategoryActivity.runPending2 on the stored activity each time it is
 * run or posted.
 */
package com.prinolix.ui.activity;

public final class KidsCategoryRunnable2 implements Runnable {
    public final KidsCategoryActivity activity;

    public KidsCategoryRunnable2(KidsCategoryActivity kidsCategoryActivity) {
        this.activity = kidsCategoryActivity;
    }

    @Override
    public final void run() {
        KidsCategoryActivity.runPending2(this.activity);
    }
}
