/*
 * Routes Throwable values from an RxJava stream to a static ChannelManager handler through the
 * Consumer interface.
 */
package com.live.epg;

import io.reactivex.functions.Consumer;

public final class ChannelManagerLambda4 implements Consumer {
    /**
     * Stateless, so one shared instance serves all callers.
     */
    public static final ChannelManagerLambda4 INSTANCE = new ChannelManagerLambda4();

    private ChannelManagerLambda4() {
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        ChannelManager._lambda$_$_w397zhqX1SX5g3jtXL6h6OO2v8((Throwable) obj);
    }
}
