/*
 * An RxJava Function that holds one ReservationItem. Each incoming ReservationItem is paired with
 * it, and apply returns addUpdateDate$lambda18's result for that pair.
 */
package com.live.channel.list;

import com.live.db.ReservationItem;

import io.reactivex.functions.Function;

public final class ChannelPresenterRecordFunction2 implements Function {
    public final ReservationItem reservationItem;

    public ChannelPresenterRecordFunction2(ReservationItem reservationItem) {
        this.reservationItem = reservationItem;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        // The held item goes first and the streamed item second. Swapping them would change which
        // item the static method treats as which.
        return ChannelPresenter.addUpdateDate$lambda18(this.reservationItem, (ReservationItem) obj);
    }
}
