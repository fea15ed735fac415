/*
 * A stateless singleton Consumer for Throwables. Each delivered value is cast and forwarded to
 * LivePlayPresenter.fetchEPGNext$lambda3. The private constructor means callers reuse INSTANCE.
 */
package com.live.channel.list;

import io.reactivex.functions.Consumer;

public final class LivePlayPresenterErrorConsumer2 implements Consumer {
    public static final LivePlayPresenterErrorConsumer2 INSTANCE = new LivePlayPresenterErrorConsumer2();

    private LivePlayPresenterErrorConsumer2() {
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        LivePlayPresenter.fetchEPGNext$lambda3((Throwable) obj);
    }
}
