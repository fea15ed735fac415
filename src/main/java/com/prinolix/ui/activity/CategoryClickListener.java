/*
 * Routes view clicks to the static VodCategoryActivity.onCategoryClick, giving it the activity
 * captured at construction and the clicked view.
 */
package com.prinolix.ui.activity;

import android.view.View;

/**
 * 分类界面点击监听器，转发到 VodCategoryActivity
 */
public final class CategoryClickListener implements View.OnClickListener {
    public final VodCategoryActivity activity;

    public CategoryClickListener(VodCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        VodCategoryActivity.onCategoryClick(activity, v);
    }
}
