/*
 * Routes Throwable values from an RxJava stream to logError on the shared ReserveNotifier
 * instance.
 */
package com.live.epg;

import io.reactivex.functions.Consumer;

public final class ReserveNotifierLambda2 implements Consumer {
    /**
     * Stateless, so one shared instance is reused.
     */
    public static final ReserveNotifierLambda2 INSTANCE = new ReserveNotifierLambda2();

    private ReserveNotifierLambda2() {
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        ReserveNotifier.INSTANCE.logError((Throwable) obj);
    }
}
