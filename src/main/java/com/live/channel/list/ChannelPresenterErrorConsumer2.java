/*
 * A stateless singleton Consumer for Throwables. Each delivered value is cast and forwarded to
 * ChannelPresenter.delRecord$lambda104. The private constructor means callers reuse INSTANCE.
 */
package com.live.channel.list;

import io.reactivex.functions.Consumer;

public final class ChannelPresenterErrorConsumer2 implements Consumer {
    public static final ChannelPresenterErrorConsumer2 INSTANCE = new ChannelPresenterErrorConsumer2();

    private ChannelPresenterErrorConsumer2() {
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        ChannelPresenter.delRecord$lambda104((Throwable) obj);
    }
}
