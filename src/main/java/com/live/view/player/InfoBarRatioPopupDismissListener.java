/*
 * PopupWindow dismiss listener that reports each dismissal to InfoBarView.onRatioPopupDismissed,
 * passing the InfoBarView it was built with.
 */
package com.live.view.player;

import android.widget.PopupWindow;

public final class InfoBarRatioPopupDismissListener implements PopupWindow.OnDismissListener {
    public final InfoBarView infoBarView;

    public InfoBarRatioPopupDismissListener(InfoBarView infoBarView) {
        this.infoBarView = infoBarView;
    }

    @Override
    public final void onDismiss() {
        InfoBarView.onRatioPopupDismissed(this.infoBarView);
    }
}
