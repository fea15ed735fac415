/*
 * A Runnable that calls InfoBarView.autoHideTask on the info bar captured at construction, so that
 * call can be scheduled.
 */
package com.live.view;

public final class InfoBarAutoHideRunnable implements Runnable {
    public final /* synthetic */ InfoBarView infoBar;

    public InfoBarAutoHideRunnable(InfoBarView infoBarView) {
        this.infoBar = infoBarView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        InfoBarView.autoHideTask(this.infoBar);
    }
}
