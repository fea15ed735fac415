/*
 * A click listener bound to one AdInfo and one InfoBarView; on each click it calls the static
 * InfoBarView.onAdClicked with both and the clicked view.
 */
package com.live.view;

import android.view.View;

import com.jalbevan.bean.AdInfo;

public final class InfoBarAdClickListener implements View.OnClickListener {
    /**
     * Fixed at construction, so each ad needs its own listener instance.
     */
    public final /* synthetic */ AdInfo adInfo;
    public final /* synthetic */ InfoBarView infoBar;

    public InfoBarAdClickListener(AdInfo adInfo, InfoBarView infoBarView) {
        this.adInfo = adInfo;
        this.infoBar = infoBarView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        InfoBarView.onAdClicked(this.adInfo, this.infoBar, view);
    }
}
