/*
 * Stateless RxJava error callback that casts each Throwable and hands it to
 * ChannelEpgPresenter.logEpgError, through one shared INSTANCE.
 */
package com.live.channel.list.presenter;

import io.reactivex.functions.Consumer;

public final class EpgErrorConsumer implements Consumer {
    public static final EpgErrorConsumer INSTANCE = new EpgErrorConsumer();

    private EpgErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        ChannelEpgPresenter.logEpgError((Throwable) obj);
    }
}
