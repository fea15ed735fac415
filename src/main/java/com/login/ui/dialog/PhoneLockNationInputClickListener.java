/*
 * Click listener that forwards the clicked view and its captured BindPhoneDialog to
 * BindPhoneDialog.lockNationInput. One instance serves exactly one dialog.
 */
package com.login.ui.dialog;

import android.view.View;

public final class PhoneLockNationInputClickListener implements View.OnClickListener {
    public final BindPhoneDialog dialog;

    public PhoneLockNationInputClickListener(BindPhoneDialog bindPhoneDialog) {
        this.dialog = bindPhoneDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BindPhoneDialog.lockNationInput(this.dialog, view);
    }
}
