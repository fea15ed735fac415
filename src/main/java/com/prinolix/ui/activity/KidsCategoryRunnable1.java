/*
 * Deferred task that calls KidsCategoryActivity.runPending1 on the stored activity each time it is
 * run or posted.
 */
package com.prinolix.ui.activity;

public final class KidsCategoryRunnable1 implements Runnable {
    public final KidsCategoryActivity activity;

    public KidsCategoryRunnable1(KidsCategoryActivity kidsCategoryActivity) {
        this.activity = kidsCategoryActivity;
    }

    @Override
    public final void run() {
        KidsCategoryActivity.runPending1(this.activity);
    }
}
