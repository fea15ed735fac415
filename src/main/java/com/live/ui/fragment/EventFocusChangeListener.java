/*
 * Forwards focus gains and losses to MatchDetailNavFragment.onEventFocusChanged, passing the
 * fragment supplied at construction along with the view and its focus flag.
 */
package com.live.ui.fragment;

import android.view.View;

public final class EventFocusChangeListener implements View.OnFocusChangeListener {

    private final MatchDetailNavFragment fragment;

    public EventFocusChangeListener(MatchDetailNavFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        MatchDetailNavFragment.onEventFocusChanged(fragment, v, hasFocus);
    }
}
