/*
 * Focus listener bound to one RetrievePasswordDialog. It forwards the view and the hasFocus flag
 * to RetrievePasswordDialog.onEmailFocusChanged, so the handler is reached on both focus gain and
 * focus loss.
 */
package com.login.ui.dialog;

import android.view.View;

public final class RetrieveEmailFocusChangeListener implements View.OnFocusChangeListener {
    public final RetrievePasswordDialog dialog;

    public RetrieveEmailFocusChangeListener(RetrievePasswordDialog retrievePasswordDialog) {
        this.dialog = retrievePasswordDialog;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        RetrievePasswordDialog.onEmailFocusChanged(this.dialog, view, hasFocus);
    }
}
