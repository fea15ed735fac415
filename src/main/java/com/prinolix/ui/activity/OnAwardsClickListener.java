/*
 * Click listener that hands the clicked view and the captured activity to
 * ActorDetailsActivity.onAwardsClick.
 */
package com.prinolix.ui.activity;

import android.view.View;

public final class OnAwardsClickListener implements View.OnClickListener {
    public final ActorDetailsActivity activity;

    public OnAwardsClickListener(ActorDetailsActivity actorDetailsActivity) {
        this.activity = actorDetailsActivity;
    }

    @Override
    public final void onClick(View view) {
        ActorDetailsActivity.onAwardsClick(activity, view);
    }
}
