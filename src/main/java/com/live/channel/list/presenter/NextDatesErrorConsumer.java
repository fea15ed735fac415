/*
 * Stateless RxJava Consumer that casts each received item to Throwable and passes it to
 * LiveEpgPresenter.logNextDatesError; the private constructor keeps INSTANCE as the only object.
 */
package com.live.channel.list.presenter;

import io.reactivex.functions.Consumer;

public final class NextDatesErrorConsumer implements Consumer {
    public static final NextDatesErrorConsumer INSTANCE = new NextDatesErrorConsumer();

    private NextDatesErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        LiveEpgPresenter.logNextDatesError((Throwable) obj);
    }
}
