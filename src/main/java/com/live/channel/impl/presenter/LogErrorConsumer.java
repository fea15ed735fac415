/*
 * Stateless Consumer forwarding each Throwable to ScoreBoardPresenter.logError; the private
 * constructor makes INSTANCE the only object.
 */
package com.live.channel.impl.presenter;

import io.reactivex.functions.Consumer;

public final class LogErrorConsumer implements Consumer {
    public static final LogErrorConsumer INSTANCE = new LogErrorConsumer();

    private LogErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        ScoreBoardPresenter.logError((Throwable) obj);
    }
}
