/*
 * Routes key events to ReserveFragment.onDateKey with the captured fragment; a true result tells
 * Android the key was handled.
 */
package com.live.ui.fragment;

import android.view.KeyEvent;
import android.view.View;

public final class DateKeyListener implements View.OnKeyListener {

    private final ReserveFragment fragment;

    public DateKeyListener(ReserveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return ReserveFragment.onDateKey(fragment, v, keyCode, event);
    }
}
