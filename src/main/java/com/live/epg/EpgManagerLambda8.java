/*
 * Lets RxJava deliver HashMap values to a static EpgManager handler, casting each object before
 * forwarding it.
 */
package com.live.epg;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

public final class EpgManagerLambda8 implements Consumer {
    /**
     * No captured state, so one instance is enough.
     */
    public static final EpgManagerLambda8 INSTANCE = new EpgManagerLambda8();

    private EpgManagerLambda8() {
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        EpgManager._lambda$q4vMbI8eebTLU5w6QlRmqQhtA68((HashMap) obj);
    }
}
