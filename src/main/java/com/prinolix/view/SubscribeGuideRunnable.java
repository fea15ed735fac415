/*
 * Runnable binding a menu panel to one GuideDialog; when run, it passes both to
 * VodDetailMenuPanel.showSubscribeGuideDialog.
 */
package com.prinolix.view;

import com.module.view.GuideDialog;

public final class SubscribeGuideRunnable implements Runnable {
    public final VodDetailMenuPanel owner;
    public final GuideDialog guide;

    public SubscribeGuideRunnable(VodDetailMenuPanel owner, GuideDialog guide) {
        this.owner = owner;
        this.guide = guide;
    }

    @Override
    public final void run() {
        VodDetailMenuPanel.showSubscribeGuideDialog(this.owner, this.guide);
    }
}
