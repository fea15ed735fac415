/*
 * Runnable that calls VodCategoryActivity.runCategoryRefresh with the activity supplied at
 * construction, for code that schedules work as a plain Runnable.
 */
package com.prinolix.ui.activity;

/**
 * 分类界面 Runnable，转发到 VodCategoryActivity
 */
public final class CategoryRefreshRunnable implements Runnable {
    public final VodCategoryActivity activity;

    public CategoryRefreshRunnable(VodCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        VodCategoryActivity.runCategoryRefresh(activity);
    }
}
