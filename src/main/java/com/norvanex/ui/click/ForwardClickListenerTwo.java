package com.norvanex.ui.click;

import android.view.View;

/**
 * Click listener that closes the dialog it was built with on every click.
 */
public  final class ForwardClickListenerTwo implements View.OnClickListener {
    public final PushProgramDialog dialog;

    public ForwardClickListenerTwo(PushProgramDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismissDialog();
    }
}
