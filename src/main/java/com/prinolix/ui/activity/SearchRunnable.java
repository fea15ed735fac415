/*
 * Runnable that calls VodSearchActivity.runSearchTask with the activity captured at construction.
 */
package com.prinolix.ui.activity;

/**
 * 搜索界面 Runnable，转发到 VodSearchActivity
 */
public final class SearchRunnable implements Runnable {
    public final VodSearchActivity activity;

    public SearchRunnable(VodSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        VodSearchActivity.runSearchTask(activity);
    }
}
