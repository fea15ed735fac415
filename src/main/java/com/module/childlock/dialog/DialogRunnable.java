/*
 * Runnable that pairs an InputPasswordDialog with a GuideDialog. When run, it passes both captured
 * references to a static InputPasswordDialog method, which sees their state at run time rather
 * than at construction.
 */
package com.module.childlock.dialog;

import com.module.view.GuideDialog;

public final class DialogRunnable implements Runnable {
    public final InputPasswordDialog passwordDialog;
    public final GuideDialog guideDialog;

    public DialogRunnable(InputPasswordDialog passwordDialog, GuideDialog guideDialog) {
        this.passwordDialog = passwordDialog;
        this.guideDialog = guideDialog;
    }

    @Override
    public final void run() {
        InputPasswordDialog._lambda$s6b6fdPVDpvMqhtquBJh_1awby0(passwordDialog, guideDialog);
    }
}
