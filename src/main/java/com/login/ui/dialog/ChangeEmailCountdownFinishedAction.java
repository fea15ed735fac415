/*
 * RxJava Action that calls ChangeEmailDialog.onCountdownFinished with the dialog captured at
 * construction. The dialog stays referenced for as long as this Action is held.
 */
package com.login.ui.dialog;

import io.reactivex.functions.Action;

public final class ChangeEmailCountdownFinishedAction implements Action {
    public final ChangeEmailDialog dialog;

    public ChangeEmailCountdownFinishedAction(ChangeEmailDialog changeEmailDialog) {
        this.dialog = changeEmailDialog;
    }

    @Override // io.reactivex.functions.Action
    public final void run() {
        ChangeEmailDialog.onCountdownFinished(this.dialog);
    }
}
