/*
 * A stateless singleton Consumer for Throwables. Each delivered value is cast and forwarded to
 * LivePlayPresenter.getOverCategoryChannels$lambda154. The private constructor keeps INSTANCE as
 * the shared object.
 */
package com.live.channel.list;

import io.reactivex.functions.Consumer;

public final class LivePlayPresenterErrorConsumer1 implements Consumer {
    public static final LivePlayPresenterErrorConsumer1 INSTANCE = new LivePlayPresenterErrorConsumer1();

    private LivePlayPresenterErrorConsumer1() {
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        LivePlayPresenter.getOverCategoryChannels$lambda154((Throwable) obj);
    }
}
