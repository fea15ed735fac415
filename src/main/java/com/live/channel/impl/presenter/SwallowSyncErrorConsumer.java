/*
 * Stateless error Consumer forwarding each Throwable to MatchSchedulePresenter.swallowSyncError;
 * since the constructor is private, INSTANCE is the one shared object.
 */
package com.live.channel.impl.presenter;

import io.reactivex.functions.Consumer;

public final class SwallowSyncErrorConsumer implements Consumer {
    public static final SwallowSyncErrorConsumer INSTANCE = new SwallowSyncErrorConsumer();

    private SwallowSyncErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        MatchSchedulePresenter.swallowSyncError((Throwable) obj);
    }
}
