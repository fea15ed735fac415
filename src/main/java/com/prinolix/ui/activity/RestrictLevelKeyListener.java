/*
 * Sends each key event on a view to RestrictLevelSearchActivity.handleKey along with the activity,
 * view and key code; the returned boolean tells Android whether the event was consumed.
 */
package com.prinolix.ui.activity;

import android.view.KeyEvent;
import android.view.View;

public final class RestrictLevelKeyListener implements View.OnKeyListener {
    public final RestrictLevelSearchActivity activity;

    public RestrictLevelKeyListener(RestrictLevelSearchActivity restrictLevelSearchActivity) {
        this.activity = restrictLevelSearchActivity;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        return RestrictLevelSearchActivity.handleKey(this.activity, view, i, keyEvent);
    }
}
