/*
 * Item-click listener that passes the adapter view, the clicked view, position i and row id j, all
 * unchanged, to ActorDetailsActivity.onActorItemClick for the bound activity.
 */
package com.prinolix.ui.activity;

import android.view.View;
import android.widget.AdapterView;

public final class OnActorItemClickListener implements AdapterView.OnItemClickListener {
    public final ActorDetailsActivity activity;

    public OnActorItemClickListener(ActorDetailsActivity actorDetailsActivity) {
        this.activity = actorDetailsActivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        ActorDetailsActivity.onActorItemClick(activity, adapterView, view, i, j);
    }
}
