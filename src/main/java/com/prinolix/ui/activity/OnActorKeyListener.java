/*
 * Key listener that forwards the view, key code i and the KeyEvent to
 * ActorDetailsActivity.onActorKey; a true result tells Android the key was handled.
 */
package com.prinolix.ui.activity;

import android.view.KeyEvent;
import android.view.View;

public final class OnActorKeyListener implements View.OnKeyListener {
    public final ActorDetailsActivity activity;

    public OnActorKeyListener(ActorDetailsActivity actorDetailsActivity) {
        this.activity = actorDetailsActivity;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        return ActorDetailsActivity.onActorKey(activity, view, i, keyEvent);
    }
}
