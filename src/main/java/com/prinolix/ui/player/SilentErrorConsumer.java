/*
 * Stateless RxJava error callback, shared as INSTANCE, that hands each received Throwable to
 * VodPlayFragment.onSilentError.
 */
package com.prinolix.ui.player;

import io.reactivex.functions.Consumer;

final class SilentErrorConsumer implements Consumer {
    static final SilentErrorConsumer INSTANCE = new SilentErrorConsumer();

    private SilentErrorConsumer() {
    }

    @Override
    public void accept(Object obj) {
        VodPlayFragment.onSilentError((Throwable) obj);
    }
}
