/*
 * A click listener that forwards each click to the static AdultControlPanel.onConfirmClicked,
 * passing the panel captured at construction and the clicked view.
 */
package com.live.view;

import android.view.View;

public final class AdultConfirmClickListener implements View.OnClickListener {
    public final /* synthetic */ AdultControlPanel panel;

    public AdultConfirmClickListener(AdultControlPanel adultControlPanel) {
        this.panel = adultControlPanel;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AdultControlPanel.onConfirmClicked(this.panel, view);
    }
}
