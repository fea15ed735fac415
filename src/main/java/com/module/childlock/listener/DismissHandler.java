/*
 * OnDismissListener bound to a ChildLockManager. Each dismiss callback forwards the manager and
 * the dismissed dialog to a static ChildLockManager method.
 */
package com.module.childlock.listener;

import android.content.DialogInterface;

public final class DismissHandler implements DialogInterface.OnDismissListener {
    public final ChildLockManager manager;

    public DismissHandler(ChildLockManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        ChildLockManager._lambda$rXBt_hnjDgi7kHcW51uX_$_3UkvII(manager, dialog);
    }
}
