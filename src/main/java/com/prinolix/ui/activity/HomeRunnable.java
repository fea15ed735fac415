/*
 * Runnable that calls HomeActivity.runHomeTask with the activity captured at construction.
 */
package com.prinolix.ui.activity;

/**
 * 首页 Runnable，转发到 HomeActivity
 */
public final class HomeRunnable implements Runnable {
    public final HomeActivity activity;

    public HomeRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        HomeActivity.runHomeTask(activity);
    }
}
