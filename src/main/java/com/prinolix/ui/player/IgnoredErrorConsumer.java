/*
 * Stateless RxJava error callback, shared as INSTANCE, that casts each received object to
 * Throwable and passes it to VodPlayFragment.onIgnoredError.
 */
package com.prinolix.ui.player;

import io.reactivex.functions.Consumer;

final class IgnoredErrorConsumer implements Consumer {
    static final IgnoredErrorConsumer INSTANCE = new IgnoredErrorConsumer();

    private IgnoredErrorConsumer() {
    }

    @Override
    public void accept(Object obj) {
        VodPlayFragment.onIgnoredError((Throwable) obj);
    }
}
