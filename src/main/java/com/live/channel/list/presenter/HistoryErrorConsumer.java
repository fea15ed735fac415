/*
 * Stateless RxJava Consumer that casts each received item to Throwable and passes it to
 * LivePlayPresenter.logHistoryError; the private constructor keeps INSTANCE as the only object.
 */
package com.live.channel.list.presenter;

import io.reactivex.functions.Consumer;

public final class HistoryErrorConsumer implements Consumer {
    public static final HistoryErrorConsumer INSTANCE = new HistoryErrorConsumer();

    private HistoryErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        LivePlayPresenter.logHistoryError((Throwable) obj);
    }
}
