/*
 * A Runnable that calls InfoBarView.placeNetStatusTask on the info bar captured at construction,
 * so that call can be scheduled.
 */
package com.live.view;

public final class InfoBarPlaceRunnable implements Runnable {
    public final /* synthetic */ InfoBarView infoBar;

    public InfoBarPlaceRunnable(InfoBarView infoBarView) {
        this.infoBar = infoBarView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        InfoBarView.placeNetStatusTask(this.infoBar);
    }
}
