/*
 * Click listener that forwards the clicked view and its captured PhoneLoginDialog to
 * PhoneLoginDialog.onForgetPasswordClicked. One instance serves exactly one dialog.
 */
package com.login.ui.dialog;

import android.view.View;

public final class PhoneLoginForgetPasswordClickListener implements View.OnClickListener {
    public final PhoneLoginDialog dialog;

    public PhoneLoginForgetPasswordClickListener(PhoneLoginDialog phoneLoginDialog) {
        this.dialog = phoneLoginDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PhoneLoginDialog.onForgetPasswordClicked(this.dialog, view);
    }
}
