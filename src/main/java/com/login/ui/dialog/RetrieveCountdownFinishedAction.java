/*
 * RxJava Action that calls PhoneRetrievePwdDialog.onCountdownFinished with the dialog captured at
 * construction. It keeps that dialog referenced for as long as the Action itself is held.
 */
package com.login.ui.dialog;

import io.reactivex.functions.Action;

public final class RetrieveCountdownFinishedAction implements Action {
    public final PhoneRetrievePwdDialog dialog;

    public RetrieveCountdownFinishedAction(PhoneRetrievePwdDialog phoneRetrievePwdDialog) {
        this.dialog = phoneRetrievePwdDialog;
    }

    @Override // io.reactivex.functions.Action
    public final void run() {
        PhoneRetrievePwdDialog.onCountdownFinished(this.dialog);
    }
}
