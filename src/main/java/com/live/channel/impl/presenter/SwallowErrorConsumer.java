/*
 * Stateless error Consumer forwarding each Throwable to MatchSchedulePresenter.swallowError;
 * private construction leaves INSTANCE as the single shared object.
 */
package com.live.channel.impl.presenter;

import io.reactivex.functions.Consumer;

public final class SwallowErrorConsumer implements Consumer {
    public static final SwallowErrorConsumer INSTANCE = new SwallowErrorConsumer();

    private SwallowErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        MatchSchedulePresenter.swallowError((Throwable) obj);
    }
}
