/*
 * Passes each intercepted KeyEvent to FilterActivity.interceptKey1 for the held activity and
 * returns that method's boolean unchanged, so it alone decides the interception result.
 */
package com.prinolix.ui.activity;

import android.view.KeyEvent;

import com.open.leanback.widget.a_2;

public final class FilterKeyInterceptor1 implements a_2.a_3 {
    public final FilterActivity activity;

    public FilterKeyInterceptor1(FilterActivity filterActivity) {
        this.activity = filterActivity;
    }

    @Override
    public final boolean onInterceptKeyEvent(KeyEvent keyEvent) {
        return FilterActivity.interceptKey1(this.activity, keyEvent);
    }
}
