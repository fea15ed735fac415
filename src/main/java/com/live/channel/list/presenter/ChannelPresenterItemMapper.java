/*
 * Stateless RxJava Function that maps each ReservationItem through a static ChannelPresenter
 * helper and returns its result. The single INSTANCE can be reused across streams.
 */
package com.live.channel.list.presenter;

import com.live.db.ReservationItem;

import io.reactivex.functions.Function;

public final class ChannelPresenterItemMapper implements Function {
    public static final ChannelPresenterItemMapper INSTANCE = new ChannelPresenterItemMapper();

    private ChannelPresenterItemMapper() {
    }

    @Override
    public final Object apply(Object obj) {
        return ChannelPresenter._lambda$yBujGTZ8EYj8My1YZQXmdJTAtmU((ReservationItem) obj);
    }
}
