/*
 * Stateless RxJava Consumer with one shared INSTANCE. It casts each received item to Throwable and
 * forwards it to a static ChannelPanelPresenter helper.
 */
package com.live.channel.list.presenter;

import io.reactivex.functions.Consumer;

public final class ChannelPanelPresenterErrorConsumer implements Consumer {
    public static final ChannelPanelPresenterErrorConsumer INSTANCE = new ChannelPanelPresenterErrorConsumer();

    private ChannelPanelPresenterErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        // Any non-Throwable item raises ClassCastException here, before the helper runs.
        ChannelPanelPresenter._lambda$1IgLJSPQtOAnVbWb2BwxN7S3zO8((Throwable) obj);
    }
}
