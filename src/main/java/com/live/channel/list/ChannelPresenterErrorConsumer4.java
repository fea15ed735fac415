/*
 * A stateless singleton Consumer for Throwables. Each delivered value is cast and forwarded to
 * ChannelPresenter.removePrograms$lambda56. The private constructor means callers reuse INSTANCE.
 */
package com.live.channel.list;

import io.reactivex.functions.Consumer;

public final class ChannelPresenterErrorConsumer4 implements Consumer {
    public static final ChannelPresenterErrorConsumer4 INSTANCE = new ChannelPresenterErrorConsumer4();

    private ChannelPresenterErrorConsumer4() {
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        ChannelPresenter.removePrograms$lambda56((Throwable) obj);
    }
}
