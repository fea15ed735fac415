/*
 * Implements the leanback a_3 key-intercept callback by delegating to
 * FilterActivity.interceptKeyEvent, and returns its boolean result to the caller unchanged.
 */
package com.prinolix.ui.activity;

import android.view.KeyEvent;

public final class FilterInterceptKeyEventListener implements com.open.leanback.widget.a_2.a_3 {
    public final FilterActivity activity;

    public FilterInterceptKeyEventListener(FilterActivity filterActivity) {
        this.activity = filterActivity;
    }

    @Override
    public final boolean onInterceptKeyEvent(KeyEvent keyEvent) {
        return FilterActivity.interceptKeyEvent(activity, keyEvent);
    }
}
