/*
 * A stateless singleton Consumer for Throwables. Each delivered value is cast and forwarded to
 * LivePlayPresenter.getVodPlayUrl$lambda138. The private constructor means callers reuse INSTANCE.
 */
package com.live.channel.list;

import io.reactivex.functions.Consumer;

public final class LivePlayPresenterErrorConsumer3 implements Consumer {
    public static final LivePlayPresenterErrorConsumer3 INSTANCE = new LivePlayPresenterErrorConsumer3();

    private LivePlayPresenterErrorConsumer3() {
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        LivePlayPresenter.getVodPlayUrl$lambda138((Throwable) obj);
    }
}
