/*
 * Hands each intercepted KeyEvent to FilterActivity.interceptKey2 with the stored activity and
 * returns its boolean as is, keeping this key path apart from the others.
 */
package com.prinolix.ui.activity;

import android.view.KeyEvent;

import com.open.leanback.widget.a_2;

public final class FilterKeyInterceptor2 implements a_2.a_3 {
    public final FilterActivity activity;

    public FilterKeyInterceptor2(FilterActivity filterActivity) {
        this.activity = filterActivity;
    }

    @Override
    public final boolean onInterceptKeyEvent(KeyEvent keyEvent) {
        return FilterActivity.interceptKey2(this.activity, keyEvent);
    }
}
