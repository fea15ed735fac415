/*
 * A Runnable that calls InfoBarView.markNextEpgTask on the info bar captured at construction, so
 * that call can be scheduled.
 */
package com.live.view;

public final class InfoBarMarkEpgRunnable implements Runnable {
    public final /* synthetic */ InfoBarView infoBar;

    public InfoBarMarkEpgRunnable(InfoBarView infoBarView) {
        this.infoBar = infoBarView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        InfoBarView.markNextEpgTask(this.infoBar);
    }
}
