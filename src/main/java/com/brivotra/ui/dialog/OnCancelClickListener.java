/*
 * Click listener that forwards each click and its View to the captured LogoutDialog's
 * onCancelClick.
 */
package com.brivotra.ui.dialog;

import android.view.View;

public final class OnCancelClickListener implements View.OnClickListener {
    /**
     * Held for the listener's lifetime, so the dialog stays reachable while the listener is
     * registered.
     */
    public final LogoutDialog dialog;

    public OnCancelClickListener(LogoutDialog logoutDialog) {
        this.dialog = logoutDialog;
    }

    @Override
    public final void onClick(View view) {
        // The counterpart of the confirm listener's onConfirmClick.
        this.dialog.onCancelClick(view);
    }
}
