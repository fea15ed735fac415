/*
 * Stateless RxJava error callback that casts each Throwable and hands it to
 * ChannelEpgPresenter.logNotifyError; INSTANCE is the only object.
 */
package com.live.channel.list.presenter;

import io.reactivex.functions.Consumer;

public final class NotifyErrorConsumer implements Consumer {
    public static final NotifyErrorConsumer INSTANCE = new NotifyErrorConsumer();

    private NotifyErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        ChannelEpgPresenter.logNotifyError((Throwable) obj);
    }
}
