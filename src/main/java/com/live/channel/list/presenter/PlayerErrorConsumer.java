/*
 * Stateless RxJava Consumer that casts each received item to Throwable and passes it to
 * LivePlayPresenter.logPlayerError; the private constructor keeps INSTANCE as the only object.
 */
package com.live.channel.list.presenter;

import io.reactivex.functions.Consumer;

public final class PlayerErrorConsumer implements Consumer {
    public static final PlayerErrorConsumer INSTANCE = new PlayerErrorConsumer();

    private PlayerErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        LivePlayPresenter.logPlayerError((Throwable) obj);
    }
}
