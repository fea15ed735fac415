/*
 * Binds one EpgSource to a static ChannelLockManager handler so that RxJava can call it as a
 * Consumer of String values.
 */
package com.live.epg;

import io.reactivex.functions.Consumer;

public final class ChannelLockManagerLambda2 implements Consumer {
    public final EpgSource f$0;

    public ChannelLockManagerLambda2(EpgSource epgSource) {
        this.f$0 = epgSource;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // A value that is not a String fails here with ClassCastException.
        ChannelLockManager._lambda$S4kF4_wddMq_yBx9uvV6TPrLwMQ(this.f$0, (String) obj);
    }
}
