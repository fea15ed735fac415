/*
 * RxJava Action that calls RetrievePasswordDialog.resetSendCodeButton with the dialog captured at
 * construction. The dialog stays referenced while the Action is held.
 */
package com.login.ui.dialog;

import io.reactivex.functions.Action;

public final class RetrieveResetSendCodeAction implements Action {
    public final RetrievePasswordDialog dialog;

    public RetrieveResetSendCodeAction(RetrievePasswordDialog retrievePasswordDialog) {
        this.dialog = retrievePasswordDialog;
    }

    @Override // io.reactivex.functions.Action
    public final void run() {
        RetrievePasswordDialog.resetSendCodeButton(this.dialog);
    }
}
