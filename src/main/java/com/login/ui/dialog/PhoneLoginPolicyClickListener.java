/*
 * Click listener that forwards the clicked view and its captured PhoneLoginDialog to
 * PhoneLoginDialog.onPolicyClicked. One instance serves exactly one dialog.
 */
package com.login.ui.dialog;

import android.view.View;

public final class PhoneLoginPolicyClickListener implements View.OnClickListener {
    public final PhoneLoginDialog dialog;

    public PhoneLoginPolicyClickListener(PhoneLoginDialog phoneLoginDialog) {
        this.dialog = phoneLoginDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PhoneLoginDialog.onPolicyClicked(this.dialog, view);
    }
}
