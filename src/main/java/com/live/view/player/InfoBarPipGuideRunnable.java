/*
 * Runnable holding a GuideDialog and an InfoBarView; running it passes both to a static
 * InfoBarView method, so that step happens whenever the runnable is scheduled or posted.
 */
package com.live.view.player;

import com.module.view.GuideDialog;

public final class InfoBarPipGuideRunnable implements Runnable {
    public final GuideDialog guideDialog;
    public final InfoBarView infoBarView;

    public InfoBarPipGuideRunnable(GuideDialog guideDialog, InfoBarView infoBarView) {
        this.guideDialog = guideDialog;
        this.infoBarView = infoBarView;
    }

    @Override
    public final void run() {
        InfoBarView.lambda$show$2$InfoBarView(this.guideDialog, this.infoBarView);
    }
}
