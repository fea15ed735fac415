/*
 * PopupWindow dismiss listener that reports each dismissal to LiveInfoBar.onRatioPopupDismissed,
 * passing the LiveInfoBar it was built with.
 */
package com.live.view.player;

import android.widget.PopupWindow;

public final class LiveInfoBarRatioPopupDismissListener implements PopupWindow.OnDismissListener {
    public final LiveInfoBar liveInfoBar;

    public LiveInfoBarRatioPopupDismissListener(LiveInfoBar liveInfoBar) {
        this.liveInfoBar = liveInfoBar;
    }

    @Override
    public final void onDismiss() {
        LiveInfoBar.onRatioPopupDismissed(this.liveInfoBar);
    }
}
