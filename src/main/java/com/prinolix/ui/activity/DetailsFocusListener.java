/*
 * Focus change listener that passes the stored activity, the view whose focus changed and the new
 * focus flag to VodDetailsActivity.onDetailsFocusChange.
 */
package com.prinolix.ui.activity;

import android.view.View;

/**
 * 详情界面焦点变化监听器，转发到 VodDetailsActivity
 */
public final class DetailsFocusListener implements View.OnFocusChangeListener {
    public final VodDetailsActivity activity;

    public DetailsFocusListener(VodDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        VodDetailsActivity.onDetailsFocusChange(activity, v, hasFocus);
    }
}
