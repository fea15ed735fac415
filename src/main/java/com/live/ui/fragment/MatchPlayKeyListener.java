/*
 * Routes key events to MatchPlayFragment.handleKey with the captured fragment and returns its
 * result, where true marks the key as consumed and stops dispatch.
 */
package com.live.ui.fragment;

import android.view.KeyEvent;
import android.view.View;

public final class MatchPlayKeyListener implements View.OnKeyListener {

    private final MatchPlayFragment fragment;

    public MatchPlayKeyListener(MatchPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return MatchPlayFragment.handleKey(fragment, v, keyCode, event);
    }
}
