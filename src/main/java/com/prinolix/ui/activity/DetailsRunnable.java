/*
 * Runnable that calls VodDetailsActivity.runDetailsTask with the activity stored at construction,
 * so the task can be posted or scheduled.
 */
package com.prinolix.ui.activity;

/**
 * 详情界面 Runnable，转发到 VodDetailsActivity
 */
public final class DetailsRunnable implements Runnable {
    public final VodDetailsActivity activity;

    public DetailsRunnable(VodDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        VodDetailsActivity.runDetailsTask(activity);
    }
}
