/*
 * Key listener bound to one notification bar; NotificationBar.isLeftKeyFromMembership receives the
 * bar, view, key code and event, and its boolean result tells Android whether the key was
 * consumed.
 */
package com.prinolix.view;

import android.view.KeyEvent;
import android.view.View;

public final class MembershipKeyListener implements View.OnKeyListener {
    public final NotificationBar notificationBar;

    public MembershipKeyListener(NotificationBar notificationBar) {
        this.notificationBar = notificationBar;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        return NotificationBar.isLeftKeyFromMembership(this.notificationBar, view, keyCode, event);
    }
}
