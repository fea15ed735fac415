/*
 * An RxJava Consumer bound to one ChannelPresenter. Each delivered value is cast to
 * ReservationItem and passed with that presenter to delRecord$lambda94.
 */
package com.live.channel.list;

import com.live.db.ReservationItem;

import io.reactivex.functions.Consumer;

public final class ChannelPresenterRecordConsumer1 implements Consumer {
    public final ChannelPresenter presenter;

    public ChannelPresenterRecordConsumer1(ChannelPresenter channelPresenter) {
        this.presenter = channelPresenter;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // A value of any other type throws ClassCastException here.
        ChannelPresenter.delRecord$lambda94(this.presenter, (ReservationItem) obj);
    }
}
