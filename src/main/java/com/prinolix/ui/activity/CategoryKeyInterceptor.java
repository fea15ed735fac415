/*
 * Lets VodCategoryActivity decide how a leanback grid handles key events, through its static
 * onInterceptCategoryKey method.
 */
package com.prinolix.ui.activity;

import android.view.KeyEvent;

import com.open.leanback.widget.BaseGridView;

/**
 * 分类界面按键拦截器，转发到 VodCategoryActivity
 */
public final class CategoryKeyInterceptor implements BaseGridView.OnKeyInterceptListener {
    public final VodCategoryActivity activity;

    public CategoryKeyInterceptor(VodCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onInterceptKeyEvent(KeyEvent e) {
        // The static method's boolean result goes back to the grid unchanged.
        return VodCategoryActivity.onInterceptCategoryKey(activity, e);
    }
}
