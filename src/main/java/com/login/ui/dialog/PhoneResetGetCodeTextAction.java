/*
 * RxJava Action that calls BindPhoneDialog.resetGetCodeText with the dialog captured at
 * construction. The dialog stays referenced while the Action is held.
 */
package com.login.ui.dialog;

import io.reactivex.functions.Action;

public final class PhoneResetGetCodeTextAction implements Action {
    public final BindPhoneDialog dialog;

    public PhoneResetGetCodeTextAction(BindPhoneDialog bindPhoneDialog) {
        this.dialog = bindPhoneDialog;
    }

    @Override // io.reactivex.functions.Action
    public final void run() {
        BindPhoneDialog.resetGetCodeText(this.dialog);
    }
}
