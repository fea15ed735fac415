/*
 * Runnable carrying one LivePlayerController; when run it calls a static LivePlayerController
 * method with that controller, so the call can be posted.
 */
package com.live.view.player;

public final class LivePlayerControllerRunnable implements Runnable {
    public final LivePlayerController controller;

    public LivePlayerControllerRunnable(LivePlayerController livePlayerController) {
        this.controller = livePlayerController;
    }

    @Override
    public final void run() {
        LivePlayerController.lambda$showNotice$0$LivePlayerController(this.controller);
    }
}
