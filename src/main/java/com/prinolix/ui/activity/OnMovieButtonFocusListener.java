/*
 * Focus listener that delegates to ActorDetailsActivity.onMovieButtonFocusChange with the view and
 * z, true when focus is gained and false when it is lost.
 */
package com.prinolix.ui.activity;

import android.view.View;

public final class OnMovieButtonFocusListener implements View.OnFocusChangeListener {
    public final ActorDetailsActivity activity;

    public OnMovieButtonFocusListener(ActorDetailsActivity actorDetailsActivity) {
        this.activity = actorDetailsActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        ActorDetailsActivity.onMovieButtonFocusChange(activity, view, z);
    }
}
