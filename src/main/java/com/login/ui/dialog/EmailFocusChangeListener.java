/*
 * Focus listener bound to one BindEmailDialog. It forwards the view and the hasFocus flag to
 * BindEmailDialog.onEmailFocusChanged on both focus gain and focus loss.
 */
package com.login.ui.dialog;

import android.view.View;

public final class EmailFocusChangeListener implements View.OnFocusChangeListener {
    public final BindEmailDialog dialog;

    public EmailFocusChangeListener(BindEmailDialog bindEmailDialog) {
        this.dialog = bindEmailDialog;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        BindEmailDialog.onEmailFocusChanged(this.dialog, view, hasFocus);
    }
}
