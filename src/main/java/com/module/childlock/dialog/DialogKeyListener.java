/*
 * Lets an InputPasswordDialog handle key events. Each key callback is forwarded with the dialog,
 * key code and event to a static InputPasswordDialog method, whose boolean result tells Android
 * whether the key was consumed.
 */
package com.module.childlock.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    public final InputPasswordDialog passwordDialog;

    public DialogKeyListener(InputPasswordDialog passwordDialog) {
        this.passwordDialog = passwordDialog;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return InputPasswordDialog._lambda$XFezrBp4QbCjaZn5X9b8qj_$__Ibk(passwordDialog, dialog, keyCode, event);
    }
}
