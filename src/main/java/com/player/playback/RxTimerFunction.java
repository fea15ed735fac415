package com.player.playback;

import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function0;

/**
 * apply ignores the tick and returns what fetch gives.
 */
public final /* synthetic */ class RxTimerFunction implements Function {
    public final /* synthetic */ Function0 fetch;

    public /* synthetic */ RxTimerFunction(Function0 function0) {
        this.fetch = function0;
    }

    @Override
    public final Object apply(Object obj) {
        return this.fetch.invoke();
    }
}
