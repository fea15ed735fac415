/*
 * Forwards each view click to PushMessageDialog.dismissOnClick, passing along the dialog supplied
 * at construction and the clicked view.
 */
package com.prinolix.c;

import android.view.View;

public final class PushMessageDialogClickListener implements View.OnClickListener {
    public final PushMessageDialog dialog;

    public PushMessageDialogClickListener(PushMessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        PushMessageDialog.dismissOnClick(dialog, view);
    }
}
