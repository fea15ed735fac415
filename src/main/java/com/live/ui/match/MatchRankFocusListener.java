/*
 * Forwards every focus change on a view to the static MatchRankFragment.onRankFocusChange, passing
 * along the fragment it was built with.
 */
package com.live.ui.match;

import android.view.View;

public final class MatchRankFocusListener implements View.OnFocusChangeListener {
    public final /* synthetic */ MatchRankFragment fragment;

    public MatchRankFocusListener(MatchRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        // The view and focus flag pass through unchanged.
        MatchRankFragment.onRankFocusChange(this.fragment, view, hasFocus);
    }
}
