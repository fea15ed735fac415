/*
 * A Runnable that calls MFInfoBar.runPending on the info bar it holds, each time it runs.
 */
package com.module.view;

public final class MFInfoBarPendingRunnable implements Runnable {
    public final MFInfoBar infoBar;

    public MFInfoBarPendingRunnable(MFInfoBar infoBar) {
        this.infoBar = infoBar;
    }

    @Override
    public final void run() {
        MFInfoBar.runPending(this.infoBar);
    }
}
