/*
 * Stateless RxJava Consumer that casts each received item to Throwable and passes it to
 * LivePlayPresenter.logFavoriteError; the private constructor keeps INSTANCE as the only object.
 */
package com.live.channel.list.presenter;

import io.reactivex.functions.Consumer;

public final class FavoriteErrorConsumer implements Consumer {
    public static final FavoriteErrorConsumer INSTANCE = new FavoriteErrorConsumer();

    private FavoriteErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        LivePlayPresenter.logFavoriteError((Throwable) obj);
    }
}
