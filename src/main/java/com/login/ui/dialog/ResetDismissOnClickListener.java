/*
 * Click listener bound to one ResetPasswordSuccessDialog. It passes that dialog and the clicked
 * view to ResetPasswordSuccessDialog.dismissOnClose, which handles the close action.
 */
package com.login.ui.dialog;

import android.view.View;

public final class ResetDismissOnClickListener implements View.OnClickListener {
    public final ResetPasswordSuccessDialog dialog;

    public ResetDismissOnClickListener(ResetPasswordSuccessDialog resetPasswordSuccessDialog) {
        this.dialog = resetPasswordSuccessDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ResetPasswordSuccessDialog.dismissOnClose(this.dialog, view);
    }
}
