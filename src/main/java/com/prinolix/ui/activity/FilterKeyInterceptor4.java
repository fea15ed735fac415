/*
 * Delegates each intercepted KeyEvent to FilterActivity.interceptKey4 for the stored activity and
 * returns its boolean directly, so all interception logic stays in the activity.
 */
package com.prinolix.ui.activity;

import android.view.KeyEvent;

import com.open.leanback.widget.a_2;

public final class FilterKeyInterceptor4 implements a_2.a_3 {
    public final FilterActivity activity;

    public FilterKeyInterceptor4(FilterActivity filterActivity) {
        this.activity = filterActivity;
    }

    @Override
    public final boolean onInterceptKeyEvent(KeyEvent keyEvent) {
        return FilterActivity.interceptKey4(this.activity, keyEvent);
    }
}
