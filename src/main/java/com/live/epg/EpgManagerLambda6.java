/*
 * Routes Throwable values from an RxJava stream to another static EpgManager handler through the
 * Consumer interface.
 */
package com.live.epg;

import io.reactivex.functions.Consumer;

public final class EpgManagerLambda6 implements Consumer {
    /**
     * Stateless, so one shared instance is reused.
     */
    public static final EpgManagerLambda6 INSTANCE = new EpgManagerLambda6();

    private EpgManagerLambda6() {
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        EpgManager._lambda$kiBjIrIGbQt28xtbjvcSqwkqe4c((Throwable) obj);
    }
}
