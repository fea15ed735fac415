/*
 * Stateless key listener shared through INSTANCE; for each event it returns
 * NotificationBar.isRightKey, which tells Android whether the event was consumed.
 */
package com.prinolix.view;

import android.view.KeyEvent;
import android.view.View;

public final class RightKeyListener implements View.OnKeyListener {
    public static final RightKeyListener INSTANCE = new RightKeyListener();

    private RightKeyListener() {
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        return NotificationBar.isRightKey(view, keyCode, event);
    }
}
