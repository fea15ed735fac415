/*
 * Sends Throwable values from an RxJava stream to a static EpgManager handler through the Consumer
 * interface.
 */
package com.live.epg;

import io.reactivex.functions.Consumer;

public final class EpgManagerLambda2 implements Consumer {
    /**
     * Stateless, so one shared instance is reused.
     */
    public static final EpgManagerLambda2 INSTANCE = new EpgManagerLambda2();

    private EpgManagerLambda2() {
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        EpgManager._lambda$FEQZ8K94_9LcYLuV9Qty2mAMhgs((Throwable) obj);
    }
}
