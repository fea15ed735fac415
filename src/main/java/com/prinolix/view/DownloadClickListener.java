/*
 * Click listener that routes each click, with the menu panel given at construction, to
 * VodDetailMenuPanel.onDownloadClick.
 */
package com.prinolix.view;

import android.view.View;

public final class DownloadClickListener implements View.OnClickListener {
    public final VodDetailMenuPanel owner;

    public DownloadClickListener(VodDetailMenuPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        VodDetailMenuPanel.onDownloadClick(this.owner, view);
    }
}
