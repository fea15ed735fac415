/*
 * A click listener that forwards each click to the static AdultControlPanel.onCancelClicked,
 * passing the panel captured at construction and the clicked view.
 */
package com.live.view;

import android.view.View;

public final class AdultCancelClickListener implements View.OnClickListener {
    public final /* synthetic */ AdultControlPanel panel;

    public AdultCancelClickListener(AdultControlPanel adultControlPanel) {
        this.panel = adultControlPanel;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AdultControlPanel.onCancelClicked(this.panel, view);
    }
}
