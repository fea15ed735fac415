/*
 * Stateless error callback passing each Throwable to MatchSchedulePresenter.handleLoadError; with
 * a private constructor, INSTANCE is the single shared object.
 */
package com.live.channel.impl.presenter;

import io.reactivex.functions.Consumer;

public final class HandleLoadErrorConsumer implements Consumer {
    public static final HandleLoadErrorConsumer INSTANCE = new HandleLoadErrorConsumer();

    private HandleLoadErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        MatchSchedulePresenter.handleLoadError((Throwable) obj);
    }
}
