/*
 * RxJava Consumer that casts each emitted item to String and passes it with the captured view to
 * PlayerView.lambda$startForceDualNat$7; a non-String item throws ClassCastException.
 */
package com.player.playback2;

import io.reactivex.functions.Consumer;

public final /* synthetic */ class PlayerViewStringConsumer implements Consumer {
    public final /* synthetic */ PlayerView view;

    public /* synthetic */ PlayerViewStringConsumer(PlayerView playerView) {
        this.view = playerView;
    }

    @Override
    public final void accept(Object obj) {
        PlayerView.lambda$startForceDualNat$7(this.view, (String) obj);
    }
}
