/*
 * Acts as an RxJava mapping Function from String to whatever the static EpgManager method returns.
 */
package com.live.epg;

import io.reactivex.functions.Function;

public final class EpgManagerLambda5 implements Function {
    public static final EpgManagerLambda5 INSTANCE = new EpgManagerLambda5();

    private EpgManagerLambda5() {
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        // A non-String input fails here with ClassCastException.
        return EpgManager._lambda$ccPxFfddf5NSEVj7HMQiTIn63HM((String) obj);
    }
}
