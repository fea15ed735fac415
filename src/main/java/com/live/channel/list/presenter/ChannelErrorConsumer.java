/*
 * Stateless RxJava Consumer that casts each received item to Throwable and passes it to
 * LivePlayPresenter.logChannelError; the private constructor keeps INSTANCE as the only object.
 */
package com.live.channel.list.presenter;

import io.reactivex.functions.Consumer;

public final class ChannelErrorConsumer implements Consumer {
    public static final ChannelErrorConsumer INSTANCE = new ChannelErrorConsumer();

    private ChannelErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        LivePlayPresenter.logChannelError((Throwable) obj);
    }
}
