/*
 * Lets RxJava deliver ArrayList values to notifyFirstReserve on the shared ReserveNotifier
 * instance.
 */
package com.live.epg;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public final class ReserveNotifierLambda4 implements Consumer {
    public static final ReserveNotifierLambda4 INSTANCE = new ReserveNotifierLambda4();

    private ReserveNotifierLambda4() {
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // A non-ArrayList value fails here with ClassCastException.
        ReserveNotifier.INSTANCE.notifyFirstReserve((ArrayList) obj);
    }
}
