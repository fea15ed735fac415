/*
 * Calls NationSelectView.onPopupDismissed for the held select view whenever the PopupWindow it is
 * registered on is dismissed.
 */
package com.module.view;

import android.widget.PopupWindow;

public final class NationSelectViewDismissListener implements PopupWindow.OnDismissListener {
    public final NationSelectView selectView;

    public NationSelectViewDismissListener(NationSelectView selectView) {
        this.selectView = selectView;
    }

    @Override
    public final void onDismiss() {
        NationSelectView.onPopupDismissed(this.selectView);
    }
}
