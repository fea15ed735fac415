/*
 * Stateless RxJava Consumer used through INSTANCE. It casts each item to Throwable and forwards it
 * to a static ChannelPlayPresenter helper that takes no other argument.
 */
package com.live.channel.list.presenter;

import io.reactivex.functions.Consumer;

public final class ChannelPlayPresenterErrorConsumer2 implements Consumer {
    public static final ChannelPlayPresenterErrorConsumer2 INSTANCE = new ChannelPlayPresenterErrorConsumer2();

    private ChannelPlayPresenterErrorConsumer2() {
    }

    @Override
    public final void accept(Object obj) {
        ChannelPlayPresenter._lambda$XAL761QdBdvRD2UUDAPpDMAoFFQ((Throwable) obj);
    }
}
