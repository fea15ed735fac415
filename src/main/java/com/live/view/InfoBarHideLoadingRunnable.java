/*
 * A Runnable that calls InfoBarView.hideLoadingTask on the info bar captured at construction, so
 * that call can be scheduled.
 */
package com.live.view;

public final class InfoBarHideLoadingRunnable implements Runnable {
    public final /* synthetic */ InfoBarView infoBar;

    public InfoBarHideLoadingRunnable(InfoBarView infoBarView) {
        this.infoBar = infoBarView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        InfoBarView.hideLoadingTask(this.infoBar);
    }
}
