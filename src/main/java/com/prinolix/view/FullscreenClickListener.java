/*
 * Click listener that routes each click, with the menu panel given at construction, to
 * VodDetailMenuPanel.onFullscreenClick.
 */
package com.prinolix.view;

import android.view.View;

public final class FullscreenClickListener implements View.OnClickListener {
    public final VodDetailMenuPanel owner;

    public FullscreenClickListener(VodDetailMenuPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        VodDetailMenuPanel.onFullscreenClick(this.owner, view);
    }
}
