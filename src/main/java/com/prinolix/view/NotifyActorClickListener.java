/*
 * Click listener that passes the left panel from construction and the clicked view to
 * VodDetailLeftPanel.notifyActorClick.
 */
package com.prinolix.view;

import android.view.View;

public final class NotifyActorClickListener implements View.OnClickListener {
    public final VodDetailLeftPanel owner;

    public NotifyActorClickListener(VodDetailLeftPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        VodDetailLeftPanel.notifyActorClick(this.owner, view);
    }
}
