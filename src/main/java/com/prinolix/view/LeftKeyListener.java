/*
 * Stateless key listener shared through INSTANCE; for each event it returns
 * NotificationBar.isLeftKey, which tells Android whether the event was consumed.
 */
package com.prinolix.view;

import android.view.KeyEvent;
import android.view.View;

public final class LeftKeyListener implements View.OnKeyListener {
    public static final LeftKeyListener INSTANCE = new LeftKeyListener();

    private LeftKeyListener() {
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        return NotificationBar.isLeftKey(view, keyCode, event);
    }
}
