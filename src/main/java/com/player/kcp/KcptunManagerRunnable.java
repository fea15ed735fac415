/*
 * Runnable that captures a KcptunManager and a Callback2 and, when run, passes both to the static
 * KcptunManager.runCallback, deferring that call to whoever runs it.
 */
package com.player.kcp;

public final /* synthetic */ class KcptunManagerRunnable implements Runnable {
    public final /* synthetic */ KcptunManager manager;
    public final /* synthetic */ KcptunManager.Callback2 callback;

    public /* synthetic */ KcptunManagerRunnable(KcptunManager kcptunManager, KcptunManager.Callback2 callback2) {
        this.manager = kcptunManager;
        this.callback = callback2;
    }

    @Override
    public final void run() {
        KcptunManager.runCallback(this.manager, this.callback);
    }
}
