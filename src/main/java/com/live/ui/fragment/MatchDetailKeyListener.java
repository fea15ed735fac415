/*
 * Routes key events to MatchDetailNavFragment.handleKeyEvent with the captured fragment and
 * returns its boolean, so Android treats true as consumed and false as unhandled.
 */
package com.live.ui.fragment;

import android.view.KeyEvent;
import android.view.View;

public final class MatchDetailKeyListener implements View.OnKeyListener {

    private final MatchDetailNavFragment fragment;

    public MatchDetailKeyListener(MatchDetailNavFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return MatchDetailNavFragment.handleKeyEvent(fragment, v, keyCode, event);
    }
}
