/*
 * Stateless RxJava Consumer with a single INSTANCE. It casts every item to Throwable and passes it
 * to a static ChannelPresenter helper.
 */
package com.live.channel.list.presenter;

import io.reactivex.functions.Consumer;

public final class ChannelPresenterErrorConsumer implements Consumer {
    public static final ChannelPresenterErrorConsumer INSTANCE = new ChannelPresenterErrorConsumer();

    private ChannelPresenterErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        ChannelPresenter._lambda$xQEqkbj99f82knJtGrDpHcLHKdg((Throwable) obj);
    }
}
