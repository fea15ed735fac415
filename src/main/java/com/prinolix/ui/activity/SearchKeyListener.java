/*
 * Key listener that lets VodSearchActivity.onSearchKey handle key events for the view it is
 * attached to.
 */
package com.prinolix.ui.activity;

import android.view.KeyEvent;
import android.view.View;

/**
 * 搜索界面按键监听器，转发到 VodSearchActivity
 */
public final class SearchKeyListener implements View.OnKeyListener {
    public final VodSearchActivity activity;

    public SearchKeyListener(VodSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returns the activity method's result unchanged, and for View.OnKeyListener true means
        // the event was consumed.
        return VodSearchActivity.onSearchKey(activity, v, keyCode, event);
    }
}
