/*
 * RxJava Action bound to one BindEmailDialog. When run, it calls
 * BindEmailDialog.onCountdownFinished with that dialog, and it keeps the dialog referenced until
 * the Action is released.
 */
package com.login.ui.dialog;

import io.reactivex.functions.Action;

public final class EmailCountdownFinishedAction implements Action {
    public final BindEmailDialog dialog;

    public EmailCountdownFinishedAction(BindEmailDialog bindEmailDialog) {
        this.dialog = bindEmailDialog;
    }

    @Override // io.reactivex.functions.Action
    public final void run() {
        BindEmailDialog.onCountdownFinished(this.dialog);
    }
}
