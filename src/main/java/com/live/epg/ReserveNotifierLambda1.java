/*
 * Acts as an RxJava mapping Function that passes each ArrayList to delayFirstItem on the shared
 * ReserveNotifier instance and returns its result.
 */
package com.live.epg;

import io.reactivex.functions.Function;

import java.util.ArrayList;

public final class ReserveNotifierLambda1 implements Function {
    public static final ReserveNotifierLambda1 INSTANCE = new ReserveNotifierLambda1();

    private ReserveNotifierLambda1() {
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        // Calls through INSTANCE, so state held by that one ReserveNotifier is shared.
        return ReserveNotifier.INSTANCE.delayFirstItem((ArrayList) obj);
    }
}
