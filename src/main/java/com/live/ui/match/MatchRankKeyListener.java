/*
 * Routes key events from a view to the static MatchRankFragment.onRankKeyDown, bound to a single
 * fragment instance.
 */
package com.live.ui.match;

import android.view.KeyEvent;
import android.view.View;

public final class MatchRankKeyListener implements View.OnKeyListener {
    public final /* synthetic */ MatchRankFragment fragment;

    public MatchRankKeyListener(MatchRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // A true result tells Android the key was consumed, so dispatch of that event stops.
        return MatchRankFragment.onRankKeyDown(this.fragment, view, keyCode, keyEvent);
    }
}
