/*
 * Runnable that, when run, passes the left panel and the AssetData captured at construction to
 * VodDetailLeftPanel.onIntroductionPosted, so the handler sees the asset bound at creation time.
 */
package com.prinolix.view;

import com.rentarex.result.AssetData;

public final class IntroductionPostedRunnable implements Runnable {
    public final VodDetailLeftPanel owner;
    public final AssetData assetData;

    public IntroductionPostedRunnable(VodDetailLeftPanel owner, AssetData assetData) {
        this.owner = owner;
        this.assetData = assetData;
    }

    @Override
    public final void run() {
        VodDetailLeftPanel.onIntroductionPosted(this.owner, this.assetData);
    }
}
