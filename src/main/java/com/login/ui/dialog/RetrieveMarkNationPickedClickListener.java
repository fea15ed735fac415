/*
 * Click listener that forwards the clicked view and its captured PhoneRetrievePwdDialog to
 * PhoneRetrievePwdDialog.markNationPicked. It is separate from RetrieveNationPickedClickListener,
 * which calls a different handler.
 */
package com.login.ui.dialog;

import android.view.View;

public final class RetrieveMarkNationPickedClickListener implements View.OnClickListener {
    public final PhoneRetrievePwdDialog dialog;

    public RetrieveMarkNationPickedClickListener(PhoneRetrievePwdDialog phoneRetrievePwdDialog) {
        this.dialog = phoneRetrievePwdDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PhoneRetrievePwdDialog.markNationPicked(this.dialog, view);
    }
}
