/*
 * Click listener that forwards the clicked view and its captured BindPhoneDialog to
 * BindPhoneDialog.onGetCodeClick. One instance serves exactly one dialog.
 */
package com.login.ui.dialog;

import android.view.View;

public final class PhoneGetCodeClickListener implements View.OnClickListener {
    public final BindPhoneDialog dialog;

    public PhoneGetCodeClickListener(BindPhoneDialog bindPhoneDialog) {
        this.dialog = bindPhoneDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BindPhoneDialog.onGetCodeClick(this.dialog, view);
    }
}
