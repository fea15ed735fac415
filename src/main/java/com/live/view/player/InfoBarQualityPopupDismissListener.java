/*
 * PopupWindow dismiss listener that reports each dismissal to InfoBarView.onQualityPopupDismissed,
 * passing the InfoBarView it was built with.
 */
package com.live.view.player;

import android.widget.PopupWindow;

public final class InfoBarQualityPopupDismissListener implements PopupWindow.OnDismissListener {
    public final InfoBarView infoBarView;

    public InfoBarQualityPopupDismissListener(InfoBarView infoBarView) {
        this.infoBarView = infoBarView;
    }

    @Override
    public final void onDismiss() {
        InfoBarView.onQualityPopupDismissed(this.infoBarView);
    }
}
