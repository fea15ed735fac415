/*
 * Click listener that forwards the clicked view and its captured BindPhoneDialog to
 * BindPhoneDialog.onNationClick. One instance serves one dialog.
 */
package com.login.ui.dialog;

import android.view.View;

public final class PhoneNationClickListener implements View.OnClickListener {
    public final BindPhoneDialog dialog;

    public PhoneNationClickListener(BindPhoneDialog bindPhoneDialog) {
        this.dialog = bindPhoneDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BindPhoneDialog.onNationClick(this.dialog, view);
    }
}
