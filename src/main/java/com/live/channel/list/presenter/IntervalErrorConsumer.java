/*
 * Stateless RxJava Consumer that casts each received item to Throwable and passes it to
 * LivePlayPresenter.logIntervalError; the private constructor keeps INSTANCE as the only object.
 */
package com.live.channel.list.presenter;

import io.reactivex.functions.Consumer;

public final class IntervalErrorConsumer implements Consumer {
    public static final IntervalErrorConsumer INSTANCE = new IntervalErrorConsumer();

    private IntervalErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        LivePlayPresenter.logIntervalError((Throwable) obj);
    }
}
