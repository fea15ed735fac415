/*
 * Click listener that passes the clicked view, unchanged, and the bound activity to
 * ActorDetailsActivity.onIntroductionClick.
 */
package com.prinolix.ui.activity;

import android.view.View;

public final class OnIntroductionClickListener implements View.OnClickListener {
    public final ActorDetailsActivity activity;

    public OnIntroductionClickListener(ActorDetailsActivity actorDetailsActivity) {
        this.activity = actorDetailsActivity;
    }

    @Override
    public final void onClick(View view) {
        ActorDetailsActivity.onIntroductionClick(activity, view);
    }
}
