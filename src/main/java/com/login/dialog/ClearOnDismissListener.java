/*
 * Forwards each dialog dismissal to LoginDialogs.DialogShower.clearOnDismiss with the dismissed
 * dialog. It holds no state, so the single INSTANCE can be shared by every dialog.
 */
package com.login.dialog;

import android.content.DialogInterface;

public final class ClearOnDismissListener implements DialogInterface.OnDismissListener {
    public static final ClearOnDismissListener INSTANCE = new ClearOnDismissListener();

    private ClearOnDismissListener() {
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface it) {
        LoginDialogs.DialogShower.clearOnDismiss(it);
    }
}
