/*
 * Click listener that calls ActorDetailsActivity.onIntroductionMoreClick, as distinct from
 * OnIntroductionClickListener, which calls onIntroductionClick.
 */
package com.prinolix.ui.activity;

import android.view.View;

public final class OnIntroductionMoreClickListener implements View.OnClickListener {
    public final ActorDetailsActivity activity;

    public OnIntroductionMoreClickListener(ActorDetailsActivity actorDetailsActivity) {
        this.activity = actorDetailsActivity;
    }

    @Override
    public final void onClick(View view) {
        ActorDetailsActivity.onIntroductionMoreClick(activity, view);
    }
}
