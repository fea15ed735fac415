/*
 * Click listener that passes both the clicked view and the PhoneBindSuccessDialog captured at
 * construction to PhoneBindSuccessDialog.onCloseClicked, so one listener stays bound to one
 * dialog.
 */
package com.login.ui.dialog;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
    public final PhoneBindSuccessDialog dialog;

    public CloseClickListener(PhoneBindSuccessDialog phoneBindSuccessDialog) {
        this.dialog = phoneBindSuccessDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PhoneBindSuccessDialog.onCloseClicked(this.dialog, view);
    }
}
