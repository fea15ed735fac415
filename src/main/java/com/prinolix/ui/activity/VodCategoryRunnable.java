/*
 * Deferred task that invokes VodCategoryActivity.runPending on the captured activity whenever it
 * is run or posted.
 */
package com.prinolix.ui.activity;

public final class VodCategoryRunnable implements Runnable {
    public final VodCategoryActivity activity;

    public VodCategoryRunnable(VodCategoryActivity vodCategoryActivity) {
        this.activity = vodCategoryActivity;
    }

    @Override
    public final void run() {
        VodCategoryActivity.runPending(this.activity);
    }
}
