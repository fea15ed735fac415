package com.norvanex.ui.click;

import android.view.View;

/**
 * Click listener that hands every click to PushProgramDialog.onReturnClick, passing the dialog it
 * was built with.
 */
public  final class ForwardClickListenerTwo implements View.OnClickListener {
    public final PushProgramDialog dialog;

    public ForwardClickListenerTwo(PushProgramDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The dialog goes in as an argument because the handler is called through the class name,
        // not on the instance.
        PushProgramDialog.onReturnClick(dialog, view);
    }
}
