package com.player.playback;

import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function0;

/**
 * apply casts each item to Long, so a non-Long throws ClassCastException.
 */
public final /* synthetic */ class RxTimerFunction implements Function {
    public final /* synthetic */ Function0 fetch;

    public /* synthetic */ RxTimerFunction(Function0 function0) {
        this.fetch = function0;
    }

    @Override
    public final Object apply(Object obj) {
        return RxTimer.lambda$nextResult$5(this.fetch, (Long) obj);
    }
}
