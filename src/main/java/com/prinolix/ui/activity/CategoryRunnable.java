/*
 * Runnable that calls VodCategoryActivity.runCategoryTask, not runCategoryRefresh, with the
 * activity stored at construction.
 */
package com.prinolix.ui.activity;

/**
 * 分类界面 Runnable，转发到 VodCategoryActivity
 */
public final class CategoryRunnable implements Runnable {
    public final VodCategoryActivity activity;

    public CategoryRunnable(VodCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        VodCategoryActivity.runCategoryTask(activity);
    }
}
