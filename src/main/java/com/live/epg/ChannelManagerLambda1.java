/*
 * Acts as the subscribe step of an RxJava Observable: each subscription hands its emitter straight
 * to a static ChannelManager method.
 */
package com.live.epg;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class ChannelManagerLambda1 implements ObservableOnSubscribe {
    /**
     * Stateless, so a single shared instance is reused for every subscription.
     */
    public static final ChannelManagerLambda1 INSTANCE = new ChannelManagerLambda1();

    private ChannelManagerLambda1() {
    }

    @Override // io.reactivex.ObservableOnSubscribe
    public final void subscribe(ObservableEmitter observableEmitter) {
        ChannelManager._lambda$9GYvAkecURhNom8rXggfRUMM_rI(observableEmitter);
    }
}
