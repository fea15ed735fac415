/*
 * RxJava error consumer that casts each received object to Throwable and hands it to
 * VodPlayFragment.onSilentError; the stateless INSTANCE can be shared across subscriptions.
 */
package com.prinolix.ui.player;

import io.reactivex.functions.Consumer;

public final class SilentErrorConsumer implements Consumer {
    public static final SilentErrorConsumer INSTANCE = new SilentErrorConsumer();

    private SilentErrorConsumer() {
    }

    @Override
    public final void accept(Object throwable) {
        VodPlayFragment.onSilentError((Throwable) throwable);
    }
}
