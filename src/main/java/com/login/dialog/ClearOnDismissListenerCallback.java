/*
 * Forwards each dismissal to LoginDialogs.DialogShower.clearOnDismissListener, which is a
 * different target from ClearOnDismissListener's. It is stateless, so one shared INSTANCE serves
 * all dialogs.
 */
package com.login.dialog;

import android.content.DialogInterface;

public final class ClearOnDismissListenerCallback implements DialogInterface.OnDismissListener {
    public static final ClearOnDismissListenerCallback INSTANCE = new ClearOnDismissListenerCallback();

    private ClearOnDismissListenerCallback() {
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface it) {
        LoginDialogs.DialogShower.clearOnDismissListener(it);
    }
}
