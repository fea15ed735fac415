/*
 * A stateless singleton Consumer for Throwables. Each delivered value is cast and forwarded to
 * ChannelPresenter.addRecord$lambda0. The private constructor means callers reuse INSTANCE.
 */
package com.live.channel.list;

import io.reactivex.functions.Consumer;

public final class ChannelPresenterErrorConsumer3 implements Consumer {
    public static final ChannelPresenterErrorConsumer3 INSTANCE = new ChannelPresenterErrorConsumer3();

    private ChannelPresenterErrorConsumer3() {
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        ChannelPresenter.addRecord$lambda0((Throwable) obj);
    }
}
