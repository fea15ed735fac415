/*
 * Click listener that passes the left panel captured at construction and the clicked view to
 * VodDetailLeftPanel.notifyDirectorClick.
 */
package com.prinolix.view;

import android.view.View;

public final class DirectorClickListener implements View.OnClickListener {
    public final VodDetailLeftPanel owner;

    public DirectorClickListener(VodDetailLeftPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        VodDetailLeftPanel.notifyDirectorClick(this.owner, view);
    }
}
