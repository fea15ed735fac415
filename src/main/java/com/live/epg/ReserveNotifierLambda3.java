/*
 * Supplies the subscribe step of an RxJava Observable by passing each subscription's emitter to
 * emitReserves on the shared ReserveNotifier instance.
 */
package com.live.epg;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class ReserveNotifierLambda3 implements ObservableOnSubscribe {
    public static final ReserveNotifierLambda3 INSTANCE = new ReserveNotifierLambda3();

    private ReserveNotifierLambda3() {
    }

    @Override // io.reactivex.ObservableOnSubscribe
    public final void subscribe(ObservableEmitter observableEmitter) {
        // Every subscription reaches the same ReserveNotifier object.
        ReserveNotifier.INSTANCE.emitReserves(observableEmitter);
    }
}
