/*
 * Passes each intercepted KeyEvent to KidsCategoryActivity.interceptKey with the stored activity
 * and returns that method's boolean unchanged as the interception result.
 */
package com.prinolix.ui.activity;

import android.view.KeyEvent;

import com.open.leanback.widget.a_2;

public final class KidsCategoryKeyInterceptor implements a_2.a_3 {
    public final KidsCategoryActivity activity;

    public KidsCategoryKeyInterceptor(KidsCategoryActivity kidsCategoryActivity) {
        this.activity = kidsCategoryActivity;
    }

    @Override
    public final boolean onInterceptKeyEvent(KeyEvent keyEvent) {
        return KidsCategoryActivity.interceptKey(this.activity, keyEvent);
    }
}
