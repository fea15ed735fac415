/*
 * Click listener that forwards the clicked view and its captured BindPhoneDialog to
 * BindPhoneDialog.onAgreementClick. One instance serves exactly one dialog.
 */
package com.login.ui.dialog;

import android.view.View;

public final class PhoneAgreementClickListener implements View.OnClickListener {
    public final BindPhoneDialog dialog;

    public PhoneAgreementClickListener(BindPhoneDialog bindPhoneDialog) {
        this.dialog = bindPhoneDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BindPhoneDialog.onAgreementClick(this.dialog, view);
    }
}
