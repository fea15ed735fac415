/*
 * A stateless singleton Consumer that receives Throwables. Each one is cast and forwarded to
 * ChannelPresenter.addRecord$lambda35. The private constructor keeps INSTANCE as the shared
 * object.
 */
package com.live.channel.list;

import io.reactivex.functions.Consumer;

public final class ChannelPresenterErrorConsumer1 implements Consumer {
    public static final ChannelPresenterErrorConsumer1 INSTANCE = new ChannelPresenterErrorConsumer1();

    private ChannelPresenterErrorConsumer1() {
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        ChannelPresenter.addRecord$lambda35((Throwable) obj);
    }
}
