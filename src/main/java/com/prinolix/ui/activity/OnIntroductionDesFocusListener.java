/*
 * Focus listener that forwards each focus change to
 * ActorDetailsActivity.onIntroductionDesFocusChange for the bound activity, with z true when focus
 * is gained and false when it is lost.
 */
package com.prinolix.ui.activity;

import android.view.View;

public final class OnIntroductionDesFocusListener implements View.OnFocusChangeListener {
    public final ActorDetailsActivity activity;

    public OnIntroductionDesFocusListener(ActorDetailsActivity actorDetailsActivity) {
        this.activity = actorDetailsActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        ActorDetailsActivity.onIntroductionDesFocusChange(activity, view, z);
    }
}
