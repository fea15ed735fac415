/*
 * Stateless RxJava error callback: each Throwable it receives is cast and handed to
 * ChannelPanelPresenter.logChannelError, through the one shared INSTANCE.
 */
package com.live.channel.list.presenter;

import io.reactivex.functions.Consumer;

public final class ChannelErrorConsumer implements Consumer {
    public static final ChannelErrorConsumer INSTANCE = new ChannelErrorConsumer();

    private ChannelErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        ChannelPanelPresenter.logChannelError((Throwable) obj);
    }
}
