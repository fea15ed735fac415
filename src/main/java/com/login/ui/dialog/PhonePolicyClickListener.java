/*
 * Click listener that forwards the clicked view and its captured BindPhoneDialog to
 * BindPhoneDialog.onPolicyClick. One instance serves one dialog.
 */
package com.login.ui.dialog;

import android.view.View;

public final class PhonePolicyClickListener implements View.OnClickListener {
    public final BindPhoneDialog dialog;

    public PhonePolicyClickListener(BindPhoneDialog bindPhoneDialog) {
        this.dialog = bindPhoneDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BindPhoneDialog.onPolicyClick(this.dialog, view);
    }
}
