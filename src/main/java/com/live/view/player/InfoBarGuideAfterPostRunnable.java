/*
 * Runnable that, when run, calls InfoBarView.showGuideAfterPost with the InfoBarView given at
 * construction, so the call happens whenever it is scheduled.
 */
package com.live.view.player;

public final class InfoBarGuideAfterPostRunnable implements Runnable {
    public final InfoBarView infoBarView;

    public InfoBarGuideAfterPostRunnable(InfoBarView infoBarView) {
        this.infoBarView = infoBarView;
    }

    @Override
    public final void run() {
        InfoBarView.showGuideAfterPost(this.infoBarView);
    }
}
