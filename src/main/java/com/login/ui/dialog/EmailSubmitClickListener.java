/*
 * Click listener that routes a click, with its view, to ChangeEmailDialog.onEmailSubmitClick for
 * the ChangeEmailDialog captured when the listener was built.
 */
package com.login.ui.dialog;

import android.view.View;

public final class EmailSubmitClickListener implements View.OnClickListener {
    public final ChangeEmailDialog dialog;

    public EmailSubmitClickListener(ChangeEmailDialog changeEmailDialog) {
        this.dialog = changeEmailDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ChangeEmailDialog.onEmailSubmitClick(this.dialog, view);
    }
}
