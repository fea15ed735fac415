/*
 * Runnable that calls the static PlayerView.lambda$startForceDualNat$10 with the view captured at
 * construction.
 */
package com.player.playback2;

public final /* synthetic */ class PlayerViewRunnable2 implements Runnable {
    public final /* synthetic */ PlayerView view;

    public /* synthetic */ PlayerViewRunnable2(PlayerView playerView) {
        this.view = playerView;
    }

    @Override
    public final void run() {
        PlayerView.lambda$startForceDualNat$10(this.view);
    }
}
