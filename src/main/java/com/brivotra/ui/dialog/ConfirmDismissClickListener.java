/*
 * Click listener that passes the captured PromptBindDialog and the clicked View to the static
 * PromptBindDialog.lambda$init$0.
 */
package com.brivotra.ui.dialog;

import android.view.View;

public final class ConfirmDismissClickListener implements View.OnClickListener {
    public final PromptBindDialog dialog;

    public ConfirmDismissClickListener(PromptBindDialog promptBindDialog) {
        this.dialog = promptBindDialog;
    }

    @Override
    public final void onClick(View view) {
        PromptBindDialog.lambda$init$0(this.dialog, view);
    }
}
