/*
 * Stateless RxJava Consumer. It casts each received item to Throwable and forwards it to a static
 * BtvPlayPresenter helper; the private constructor leaves INSTANCE as the only object.
 */
package com.live.channel.list.presenter;

import io.reactivex.functions.Consumer;

public final class BtvPlayPresenterLogConsumer implements Consumer {
    public static final BtvPlayPresenterLogConsumer INSTANCE = new BtvPlayPresenterLogConsumer();

    private BtvPlayPresenterLogConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        BtvPlayPresenter._lambda$gj7bMl4ZbrTXrNPh9KgYwM6TVes((Throwable) obj);
    }
}
