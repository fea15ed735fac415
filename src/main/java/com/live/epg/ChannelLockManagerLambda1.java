/*
 * Adapts a static ChannelLockManager handler to RxJava's Consumer, casting each incoming object to
 * Throwable before forwarding it.
 */
package com.live.epg;

import io.reactivex.functions.Consumer;

public final class ChannelLockManagerLambda1 implements Consumer {
    /**
     * Holds no state, so one shared instance serves every subscriber.
     */
    public static final ChannelLockManagerLambda1 INSTANCE = new ChannelLockManagerLambda1();

    private ChannelLockManagerLambda1() {
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        ChannelLockManager._lambda$OKHp7owt3eUkqwm7SNDgjB2vQUI((Throwable) obj);
    }
}
