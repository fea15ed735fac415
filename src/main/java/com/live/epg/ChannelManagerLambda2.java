/*
 * Lets RxJava deliver Integer values to a static ChannelManager handler, casting each object
 * before forwarding it.
 */
package com.live.epg;

import io.reactivex.functions.Consumer;

public final class ChannelManagerLambda2 implements Consumer {
    /**
     * No captured state, so one instance is enough.
     */
    public static final ChannelManagerLambda2 INSTANCE = new ChannelManagerLambda2();

    private ChannelManagerLambda2() {
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        ChannelManager._lambda$TzhPsfwpm3L5nNJT9euoOmh85RU((Integer) obj);
    }
}
