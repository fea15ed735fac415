/*
 * Serves as an RxJava mapping Function: each ArrayList is passed to a static EpgManager method
 * whose return value becomes the mapped item.
 */
package com.live.epg;

import io.reactivex.functions.Function;

import java.util.ArrayList;

public final class EpgManagerLambda3 implements Function {
    public static final EpgManagerLambda3 INSTANCE = new EpgManagerLambda3();

    private EpgManagerLambda3() {
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        // A non-ArrayList input fails here with ClassCastException.
        return EpgManager._lambda$c1C1SvBVU7g2UmWYAbwpzWns7mk((ArrayList) obj);
    }
}
