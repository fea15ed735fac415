/*
 * Stateless RxJava Consumer that casts each received item to Throwable and passes it to
 * LiveEpgPresenter.logBatchError; the private constructor keeps INSTANCE as the only object.
 */
package com.live.channel.list.presenter;

import io.reactivex.functions.Consumer;

public final class BatchErrorConsumer implements Consumer {
    public static final BatchErrorConsumer INSTANCE = new BatchErrorConsumer();

    private BatchErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        LiveEpgPresenter.logBatchError((Throwable) obj);
    }
}
