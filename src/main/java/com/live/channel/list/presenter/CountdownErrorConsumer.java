/*
 * Stateless RxJava error callback that casts each Throwable and hands it to
 * ChannelEpgPresenter.logCountdownError; INSTANCE is its only object.
 */
package com.live.channel.list.presenter;

import io.reactivex.functions.Consumer;

public final class CountdownErrorConsumer implements Consumer {
    public static final CountdownErrorConsumer INSTANCE = new CountdownErrorConsumer();

    private CountdownErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        ChannelEpgPresenter.logCountdownError((Throwable) obj);
    }
}
