/*
 * Positive-button callback for ReservationDialog that carries both the fragment and a
 * ReservationItem, so the handler acts on the item fixed when the dialog's listener was built.
 */
package com.live.ui.match;

import com.live.db.ReservationItem;
import com.live.ui.dialog.ReservationDialog;

public final /* synthetic */ class $$Lambda$HomeLiveFragment$nR6xPoZUeIf_NDjyXAd2Jb96_$_TQ implements ReservationDialog.PositiveClickListener {
    public final /* synthetic */ HomeLiveFragment f$0;
    /**
     * This reference is set once at construction and passed unchanged on every positive click.
     */
    public final /* synthetic */ ReservationItem f$1;

    public /* synthetic */ $$Lambda$HomeLiveFragment$nR6xPoZUeIf_NDjyXAd2Jb96_$_TQ(HomeLiveFragment homeLiveFragment, ReservationItem reservationItem) {
        this.f$0 = homeLiveFragment;
        this.f$1 = reservationItem;
    }

    @Override
    public final void onPositiveClick() {
        HomeLiveFragment._lambda$nR6xPoZUeIf_NDjyXAd2Jb96_$_TQ(this.f$0, this.f$1);
    }
}
