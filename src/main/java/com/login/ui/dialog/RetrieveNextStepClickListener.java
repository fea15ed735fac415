/*
 * Click listener that forwards the clicked view and its captured PhoneRetrievePwdDialog to
 * PhoneRetrievePwdDialog.onNextStepClick. Each instance is bound to exactly one dialog.
 */
package com.login.ui.dialog;

import android.view.View;

public final class RetrieveNextStepClickListener implements View.OnClickListener {
    public final PhoneRetrievePwdDialog dialog;

    public RetrieveNextStepClickListener(PhoneRetrievePwdDialog phoneRetrievePwdDialog) {
        this.dialog = phoneRetrievePwdDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PhoneRetrievePwdDialog.onNextStepClick(this.dialog, view);
    }
}
