/*
 * Passes focus changes on a view to the static MatchStatFragment.onFocusChanged, together with the
 * fragment captured at construction.
 */
package com.live.ui.match;

import android.view.View;

public final class MatchStatFocusListener implements View.OnFocusChangeListener {
    public final /* synthetic */ MatchStatFragment fragment;

    public MatchStatFocusListener(MatchStatFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        // Nothing is filtered here, so both focus gains and losses are forwarded.
        MatchStatFragment.onFocusChanged(this.fragment, view, hasFocus);
    }
}
