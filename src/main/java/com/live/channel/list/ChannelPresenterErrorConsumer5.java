/*
 * A stateless singleton Consumer for Throwables. Each delivered value is cast and forwarded to
 * ChannelPresenter.getRecord$lambda77. The private constructor means callers reuse INSTANCE.
 */
package com.live.channel.list;

import io.reactivex.functions.Consumer;

public final class ChannelPresenterErrorConsumer5 implements Consumer {
    public static final ChannelPresenterErrorConsumer5 INSTANCE = new ChannelPresenterErrorConsumer5();

    private ChannelPresenterErrorConsumer5() {
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        ChannelPresenter.getRecord$lambda77((Throwable) obj);
    }
}
