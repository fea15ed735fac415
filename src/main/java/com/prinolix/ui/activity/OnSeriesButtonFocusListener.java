/*
 * Focus listener that sends the view and its gained-or-lost flag z to
 * ActorDetailsActivity.onSeriesButtonFocusChange, in the same way OnMovieButtonFocusListener does
 * for its own handler.
 */
package com.prinolix.ui.activity;

import android.view.View;

public final class OnSeriesButtonFocusListener implements View.OnFocusChangeListener {
    public final ActorDetailsActivity activity;

    public OnSeriesButtonFocusListener(ActorDetailsActivity actorDetailsActivity) {
        this.activity = actorDetailsActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        ActorDetailsActivity.onSeriesButtonFocusChange(activity, view, z);
    }
}
