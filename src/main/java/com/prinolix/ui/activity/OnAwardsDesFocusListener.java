/*
 * Focus listener that calls ActorDetailsActivity.onAwardsDesFocusChange with the view and z, which
 * Android sets true when the view gains focus and false when it loses it.
 */
package com.prinolix.ui.activity;

import android.view.View;

public final class OnAwardsDesFocusListener implements View.OnFocusChangeListener {
    public final ActorDetailsActivity activity;

    public OnAwardsDesFocusListener(ActorDetailsActivity actorDetailsActivity) {
        this.activity = actorDetailsActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        ActorDetailsActivity.onAwardsDesFocusChange(activity, view, z);
    }
}
