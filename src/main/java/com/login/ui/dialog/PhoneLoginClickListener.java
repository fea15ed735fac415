/*
 * Click listener that forwards the clicked view and its captured PhoneLoginDialog to
 * PhoneLoginDialog.onLoginClicked. One instance serves exactly one dialog.
 */
package com.login.ui.dialog;

import android.view.View;

public final class PhoneLoginClickListener implements View.OnClickListener {
    public final PhoneLoginDialog dialog;

    public PhoneLoginClickListener(PhoneLoginDialog phoneLoginDialog) {
        this.dialog = phoneLoginDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PhoneLoginDialog.onLoginClicked(this.dialog, view);
    }
}
