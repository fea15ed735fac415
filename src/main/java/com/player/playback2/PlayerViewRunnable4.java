/*
 * Runnable that calls the static PlayerView.lambda$startForceDualNat$14 with the view captured at
 * construction.
 */
package com.player.playback2;

public final /* synthetic */ class PlayerViewRunnable4 implements Runnable {
    public final /* synthetic */ PlayerView view;

    public /* synthetic */ PlayerViewRunnable4(PlayerView playerView) {
        this.view = playerView;
    }

    @Override
    public final void run() {
        PlayerView.lambda$startForceDualNat$14(this.view);
    }
}
