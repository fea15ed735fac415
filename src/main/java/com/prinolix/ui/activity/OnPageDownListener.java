/*
 * Implements onLoadMore of the leanback b callback by calling ActorDetailsActivity.onPageDown for
 * the activity captured at construction.
 */
package com.prinolix.ui.activity;

public final class OnPageDownListener implements com.open.leanback.widget.a_2.b {
    public final ActorDetailsActivity activity;

    public OnPageDownListener(ActorDetailsActivity actorDetailsActivity) {
        this.activity = actorDetailsActivity;
    }

    @Override
    public final void onLoadMore() {
        ActorDetailsActivity.onPageDown(activity);
    }
}
