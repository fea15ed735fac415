/*
 * Forwards focus changes on a view to MatchFragment.onAllEventFocus, passing the fragment captured
 * at construction along with the view and its new focus state.
 */
package com.live.ui.fragment;

import android.view.View;

public final class AllEventFocusListener implements View.OnFocusChangeListener {

    private final MatchFragment fragment;

    public AllEventFocusListener(MatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        MatchFragment.onAllEventFocus(fragment, v, hasFocus);
    }
}
