/*
 * Stateless RxJava error callback that casts each Throwable and hands it to
 * ChannelEpgPresenter.logReserveError; INSTANCE is the only object.
 */
package com.live.channel.list.presenter;

import io.reactivex.functions.Consumer;

public final class ReserveErrorConsumer implements Consumer {
    public static final ReserveErrorConsumer INSTANCE = new ReserveErrorConsumer();

    private ReserveErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        ChannelEpgPresenter.logReserveError((Throwable) obj);
    }
}
