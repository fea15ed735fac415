/*
 * Runnable that, when run, hands its stored EpgPlayerView to a static EpgPlayerView method, so
 * that the call can be posted or delayed.
 */
package com.live.view.player;

public final class EpgPlayerRunnable implements Runnable {
    public final EpgPlayerView epgPlayerView;

    public EpgPlayerRunnable(EpgPlayerView epgPlayerView) {
        this.epgPlayerView = epgPlayerView;
    }

    @Override
    public final void run() {
        EpgPlayerView.lambda$new$3$EpgPlayerView(this.epgPlayerView);
    }
}
