/*
 * Click listener that hands the clicked view and its captured BindEmailDialog to
 * BindEmailDialog.onGetCodeClicked. Each instance serves exactly one dialog.
 */
package com.login.ui.dialog;

import android.view.View;

public final class EmailGetCodeClickListener implements View.OnClickListener {
    public final BindEmailDialog dialog;

    public EmailGetCodeClickListener(BindEmailDialog bindEmailDialog) {
        this.dialog = bindEmailDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BindEmailDialog.onGetCodeClicked(this.dialog, view);
    }
}
