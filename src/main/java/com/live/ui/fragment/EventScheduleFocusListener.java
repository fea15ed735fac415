/*
 * Forwards focus changes to MatchFragment.onEventScheduleFocus, adding the captured fragment ahead
 * of the view and its hasFocus flag.
 */
package com.live.ui.fragment;

import android.view.View;

public final class EventScheduleFocusListener implements View.OnFocusChangeListener {

    private final MatchFragment fragment;

    public EventScheduleFocusListener(MatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        MatchFragment.onEventScheduleFocus(fragment, v, hasFocus);
    }
}
