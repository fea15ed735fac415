/*
 * Click listener that passes the stored activity and the clicked view to the static
 * VodSearchActivity.onSearchClick.
 */
package com.prinolix.ui.activity;

import android.view.View;

/**
 * 搜索界面点击监听器，转发到 VodSearchActivity
 */
public final class SearchClickListener implements View.OnClickListener {
    public final VodSearchActivity activity;

    public SearchClickListener(VodSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        VodSearchActivity.onSearchClick(activity, v);
    }
}
