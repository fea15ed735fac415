/*
 * Click listener that forwards the clicked view and its captured PhoneRetrievePwdDialog to
 * PhoneRetrievePwdDialog.onNationPickedClick, which is a different target from markNationPicked.
 */
package com.login.ui.dialog;

import android.view.View;

public final class RetrieveNationPickedClickListener implements View.OnClickListener {
    public final PhoneRetrievePwdDialog dialog;

    public RetrieveNationPickedClickListener(PhoneRetrievePwdDialog phoneRetrievePwdDialog) {
        this.dialog = phoneRetrievePwdDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PhoneRetrievePwdDialog.onNationPickedClick(this.dialog, view);
    }
}
