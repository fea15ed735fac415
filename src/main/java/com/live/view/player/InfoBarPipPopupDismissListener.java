/*
 * PopupWindow dismiss listener that reports each dismissal to InfoBarView.onPipPopupDismissed,
 * passing the InfoBarView it was built with.
 */
package com.live.view.player;

import android.widget.PopupWindow;

public final class InfoBarPipPopupDismissListener implements PopupWindow.OnDismissListener {
    public final InfoBarView infoBarView;

    public InfoBarPipPopupDismissListener(InfoBarView infoBarView) {
        this.infoBarView = infoBarView;
    }

    @Override
    public final void onDismiss() {
        InfoBarView.onPipPopupDismissed(this.infoBarView);
    }
}
