/*
 * Answers the ReservationDialog positive-click callback by calling ReserveFragment.confirmClear on
 * the captured fragment; the dialog passes no arguments.
 */
package com.live.ui.fragment;

import com.live.ui.dialog.ReservationDialog;

public final class ClearConfirmListener implements ReservationDialog.PositiveClickListener {

    private final ReserveFragment fragment;

    public ClearConfirmListener(ReserveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositiveClick() {
        ReserveFragment.confirmClear(fragment);
    }
}
