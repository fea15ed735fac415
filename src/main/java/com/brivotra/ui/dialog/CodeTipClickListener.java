/*
 * Click listener that forwards every click, with the clicked View, to the captured CodeTipDialog's
 * onCodeTipClick.
 */
package com.brivotra.ui.dialog;

import android.view.View;

public final class CodeTipClickListener implements View.OnClickListener {
    public final CodeTipDialog dialog;

    public CodeTipClickListener(CodeTipDialog codeTipDialog) {
        this.dialog = codeTipDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.onCodeTipClick(view);
    }
}
