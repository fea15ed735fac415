/*
 * Sends every intercepted KeyEvent to FilterActivity.interceptKey3 together with the held
 * activity, returning that method's boolean verbatim as this interceptor's decision on the event.
 */
package com.prinolix.ui.activity;

import android.view.KeyEvent;

import com.open.leanback.widget.a_2;

public final class FilterKeyInterceptor3 implements a_2.a_3 {
    public final FilterActivity activity;

    public FilterKeyInterceptor3(FilterActivity filterActivity) {
        this.activity = filterActivity;
    }

    @Override
    public final boolean onInterceptKeyEvent(KeyEvent keyEvent) {
        return FilterActivity.interceptKey3(this.activity, keyEvent);
    }
}
