/*
 * PopupWindow dismiss listener that reports each dismissal to InfoBarView.onPlayerPopupDismissed,
 * passing the InfoBarView it was built with.
 */
package com.live.view.player;

import android.widget.PopupWindow;

public final class InfoBarPlayerPopupDismissListener implements PopupWindow.OnDismissListener {
    public final InfoBarView infoBarView;

    public InfoBarPlayerPopupDismissListener(InfoBarView infoBarView) {
        this.infoBarView = infoBarView;
    }

    @Override
    public final void onDismiss() {
        InfoBarView.onPlayerPopupDismissed(this.infoBarView);
    }
}
