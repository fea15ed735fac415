/*
 * Stateless error Consumer sending each Throwable to MatchSchedulePresenter.printError; a private
 * constructor keeps INSTANCE as the one shared object.
 */
package com.live.channel.impl.presenter;

import io.reactivex.functions.Consumer;

public final class PrintErrorConsumer implements Consumer {
    public static final PrintErrorConsumer INSTANCE = new PrintErrorConsumer();

    private PrintErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        MatchSchedulePresenter.printError((Throwable) obj);
    }
}
