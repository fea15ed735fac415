/*
 * Click listener that passes each click, with the left panel given at construction, to
 * VodDetailLeftPanel.onActorClicked.
 */
package com.prinolix.view;

import android.view.View;

public final class ActorClickListener implements View.OnClickListener {
    public final VodDetailLeftPanel owner;

    public ActorClickListener(VodDetailLeftPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        VodDetailLeftPanel.onActorClicked(this.owner, view);
    }
}
