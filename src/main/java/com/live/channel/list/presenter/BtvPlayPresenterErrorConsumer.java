/*
 * Stateless RxJava Consumer with one shared INSTANCE. It casts each item to Throwable and passes
 * it to a static BtvPlayPresenter helper.
 */
package com.live.channel.list.presenter;

import io.reactivex.functions.Consumer;

public final class BtvPlayPresenterErrorConsumer implements Consumer {
    public static final BtvPlayPresenterErrorConsumer INSTANCE = new BtvPlayPresenterErrorConsumer();

    private BtvPlayPresenterErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        // An item that is not a Throwable fails here with ClassCastException, and the helper is
        // never reached.
        BtvPlayPresenter._lambda$KjxNs3mr9TMNm2sbfeCk13BfQ8E((Throwable) obj);
    }
}
