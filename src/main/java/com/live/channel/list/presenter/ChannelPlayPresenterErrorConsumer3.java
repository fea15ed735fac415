/*
 * Stateless RxJava Consumer with one shared INSTANCE. It sends each item, cast to Throwable, to
 * yet another static ChannelPlayPresenter helper, distinct from the other two error consumers.
 */
package com.live.channel.list.presenter;

import io.reactivex.functions.Consumer;

public final class ChannelPlayPresenterErrorConsumer3 implements Consumer {
    public static final ChannelPlayPresenterErrorConsumer3 INSTANCE = new ChannelPlayPresenterErrorConsumer3();

    private ChannelPlayPresenterErrorConsumer3() {
    }

    @Override
    public final void accept(Object obj) {
        ChannelPlayPresenter._lambda$afs7DrB8Nik03Ncn2mYh5b4q9KM((Throwable) obj);
    }
}
