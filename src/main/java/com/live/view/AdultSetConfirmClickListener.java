/*
 * A click listener that forwards each click to the static AdultControlPanel.onSetConfirmClicked,
 * passing the panel captured at construction and the clicked view.
 */
package com.live.view;

import android.view.View;

public final class AdultSetConfirmClickListener implements View.OnClickListener {
    public final /* synthetic */ AdultControlPanel panel;

    public AdultSetConfirmClickListener(AdultControlPanel adultControlPanel) {
        this.panel = adultControlPanel;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AdultControlPanel.onSetConfirmClicked(this.panel, view);
    }
}
