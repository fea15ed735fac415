/*
 * Click listener that forwards the clicked view and its captured BindPhoneDialog to
 * BindPhoneDialog.onBottomNextClick. One instance serves exactly one dialog.
 */
package com.login.ui.dialog;

import android.view.View;

public final class PhoneBottomNextClickListener implements View.OnClickListener {
    public final BindPhoneDialog dialog;

    public PhoneBottomNextClickListener(BindPhoneDialog bindPhoneDialog) {
        this.dialog = bindPhoneDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BindPhoneDialog.onBottomNextClick(this.dialog, view);
    }
}
