/*
 * Routes key events to ReserveFragment.onClearKey with the captured fragment and returns its
 * result, so Android knows whether the key was consumed (true) or should propagate.
 */
package com.live.ui.fragment;

import android.view.KeyEvent;
import android.view.View;

public final class ClearKeyListener implements View.OnKeyListener {

    private final ReserveFragment fragment;

    public ClearKeyListener(ReserveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return ReserveFragment.onClearKey(fragment, v, keyCode, event);
    }
}
