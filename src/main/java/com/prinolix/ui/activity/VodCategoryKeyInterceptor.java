/*
 * Passes each intercepted KeyEvent to VodCategoryActivity.interceptKey with the held activity and
 * returns that boolean unchanged as the decision on the event.
 */
package com.prinolix.ui.activity;

import android.view.KeyEvent;

import com.open.leanback.widget.a_2;

public final class VodCategoryKeyInterceptor implements a_2.a_3 {
    public final VodCategoryActivity activity;

    public VodCategoryKeyInterceptor(VodCategoryActivity vodCategoryActivity) {
        this.activity = vodCategoryActivity;
    }

    @Override
    public final boolean onInterceptKeyEvent(KeyEvent keyEvent) {
        return VodCategoryActivity.interceptKey(this.activity, keyEvent);
    }
}
