/*
 * An RxJava Function that holds a presenter and one ReservationItem. For every incoming
 * ReservationItem, it returns addExist2ChangeFlag$lambda11's result, computed from the presenter,
 * the held item and the incoming item.
 */
package com.live.channel.list;

import com.live.db.ReservationItem;

import io.reactivex.functions.Function;

public final class ChannelPresenterRecordFunction1 implements Function {
    public final ChannelPresenter presenter;
    /**
     * This is fixed at construction, so every apply call passes this same item as the second
     * argument, ahead of the streamed one.
     */
    public final ReservationItem reservationItem;

    public ChannelPresenterRecordFunction1(ChannelPresenter channelPresenter, ReservationItem reservationItem) {
        this.presenter = channelPresenter;
        this.reservationItem = reservationItem;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        return ChannelPresenter.addExist2ChangeFlag$lambda11(this.presenter, this.reservationItem, (ReservationItem) obj);
    }
}
