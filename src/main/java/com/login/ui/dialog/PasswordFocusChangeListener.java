/*
 * Focus listener bound to one AdultCheckPasswordDialog. It passes the view and the hasFocus flag
 * to AdultCheckPasswordDialog.onPasswordFocusChanged, so the handler sees both focus gain and
 * focus loss.
 */
package com.login.ui.dialog;

import android.view.View;

public final class PasswordFocusChangeListener implements View.OnFocusChangeListener {
    public final AdultCheckPasswordDialog dialog;

    public PasswordFocusChangeListener(AdultCheckPasswordDialog adultCheckPasswordDialog) {
        this.dialog = adultCheckPasswordDialog;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        AdultCheckPasswordDialog.onPasswordFocusChanged(this.dialog, view, hasFocus);
    }
}
