/*
 * Stateless error callback that forwards each Throwable to MatchSchedulePresenter.handleError; the
 * private constructor leaves INSTANCE as the only object.
 */
package com.live.channel.impl.presenter;

import io.reactivex.functions.Consumer;

public final class HandleErrorConsumer implements Consumer {
    public static final HandleErrorConsumer INSTANCE = new HandleErrorConsumer();

    private HandleErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        MatchSchedulePresenter.handleError((Throwable) obj);
    }
}
