/*
 * OnDismissListener bound to a ChildLockManager that forwards each dismiss to a different static
 * method than DismissHandler does, so the two are not interchangeable.
 */
package com.module.childlock.listener;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final ChildLockManager manager;

    public DismissListener(ChildLockManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        ChildLockManager._lambda$FZu_mm5jz67JRhIAFyC_zIFwUa0(manager, dialog);
    }
}
