/*
 * Observable source: on each subscription it hands the emitter to
 * ChannelEpgPresenter.subscribeEpg, so what is emitted, and when it ends, depends entirely on that
 * method.
 */
package com.live.channel.list.presenter;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class EpgSubscriber implements ObservableOnSubscribe {
    public static final EpgSubscriber INSTANCE = new EpgSubscriber();

    private EpgSubscriber() {
    }

    @Override
    public final void subscribe(ObservableEmitter observableEmitter) {
        ChannelEpgPresenter.subscribeEpg(observableEmitter);
    }
}
