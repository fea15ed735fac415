/*
 * Sends key events from a view to the static MatchStatFragment.onKey, bound to the fragment
 * supplied at construction.
 */
package com.live.ui.match;

import android.view.KeyEvent;
import android.view.View;

public final class MatchStatKeyListener implements View.OnKeyListener {
    public final /* synthetic */ MatchStatFragment fragment;

    public MatchStatKeyListener(MatchStatFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Returning true tells Android the event was consumed, so no later handler sees it.
        return MatchStatFragment.onKey(this.fragment, view, keyCode, keyEvent);
    }
}
