/*
 * Routes view clicks to VodCategoryActivity.onSecondaryCategoryClick rather than onCategoryClick,
 * passing the captured activity and the clicked view.
 */
package com.prinolix.ui.activity;

import android.view.View;

/**
 * 分类界面另一个点击监听器，转发到 VodCategoryActivity
 */
public final class CategoryClickListener2 implements View.OnClickListener {
    public final VodCategoryActivity activity;

    public CategoryClickListener2(VodCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        VodCategoryActivity.onSecondaryCategoryClick(activity, v);
    }
}
