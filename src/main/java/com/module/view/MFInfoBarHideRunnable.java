/*
 * A Runnable that calls MFInfoBar.runHide on the info bar it holds, each time it is run.
 */
package com.module.view;

public final class MFInfoBarHideRunnable implements Runnable {
    public final MFInfoBar infoBar;

    public MFInfoBarHideRunnable(MFInfoBar infoBar) {
        this.infoBar = infoBar;
    }

    @Override
    public final void run() {
        MFInfoBar.runHide(this.infoBar);
    }
}
