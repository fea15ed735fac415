/*
 * Stateless RxJava Consumer shared through INSTANCE that casts each item to Throwable and hands it
 * to the static PlayerView.lambda$startForceDualNat$11, with no view involved.
 */
package com.player.playback2;

import io.reactivex.functions.Consumer;

public final /* synthetic */ class PlayerViewThrowableConsumer implements Consumer {
    public static final /* synthetic */ PlayerViewThrowableConsumer INSTANCE = new PlayerViewThrowableConsumer();

    private /* synthetic */ PlayerViewThrowableConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        PlayerView.lambda$startForceDualNat$11((Throwable) obj);
    }
}
