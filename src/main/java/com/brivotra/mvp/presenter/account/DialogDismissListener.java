/*
 * Dismiss listener that, each time its dialog is dismissed, passes the captured
 * PromptBindPresenter and that DialogInterface to the static
 * PromptBindPresenter.lambda$attachView$0.
 */
package com.brivotra.mvp.presenter.account;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final PromptBindPresenter presenter;

    public DialogDismissListener(PromptBindPresenter promptBindPresenter) {
        this.presenter = promptBindPresenter;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        PromptBindPresenter.lambda$attachView$0(this.presenter, dialogInterface);
    }
}
