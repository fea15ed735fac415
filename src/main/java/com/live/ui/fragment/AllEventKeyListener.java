/*
 * Routes key events to MatchFragment.onAllEventKey with the captured fragment; the boolean it
 * returns goes back to Android, where true marks the key as consumed.
 */
package com.live.ui.fragment;

import android.view.KeyEvent;
import android.view.View;

public final class AllEventKeyListener implements View.OnKeyListener {

    private final MatchFragment fragment;

    public AllEventKeyListener(MatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return MatchFragment.onAllEventKey(fragment, v, keyCode, event);
    }
}
