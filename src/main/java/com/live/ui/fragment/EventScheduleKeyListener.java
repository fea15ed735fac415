/*
 * Routes key events to MatchFragment.onEventScheduleKey with the captured fragment; its boolean
 * result goes back to Android to mark the key as consumed or not.
 */
package com.live.ui.fragment;

import android.view.KeyEvent;
import android.view.View;

public final class EventScheduleKeyListener implements View.OnKeyListener {

    private final MatchFragment fragment;

    public EventScheduleKeyListener(MatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return MatchFragment.onEventScheduleKey(fragment, v, keyCode, event);
    }
}
