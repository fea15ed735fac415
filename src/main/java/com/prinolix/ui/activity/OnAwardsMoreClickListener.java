/*
 * Click listener that routes to ActorDetailsActivity.onAwardsMoreClick, as distinct from
 * OnAwardsClickListener, which calls onAwardsClick.
 */
package com.prinolix.ui.activity;

import android.view.View;

public final class OnAwardsMoreClickListener implements View.OnClickListener {
    public final ActorDetailsActivity activity;

    public OnAwardsMoreClickListener(ActorDetailsActivity actorDetailsActivity) {
        this.activity = actorDetailsActivity;
    }

    @Override
    public final void onClick(View view) {
        ActorDetailsActivity.onAwardsMoreClick(activity, view);
    }
}
