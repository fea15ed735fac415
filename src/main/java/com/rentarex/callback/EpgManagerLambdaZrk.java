/*
 * Stateless Runnable exposed through a single shared INSTANCE; each run calls a static,
 * argument-free method on EpgManager, and the private constructor blocks other instances.
 */
package com.rentarex.callback;

public final /* synthetic */ class EpgManagerLambdaZrk implements Runnable {
    public static final /* synthetic */ EpgManagerLambdaZrk INSTANCE = new EpgManagerLambdaZrk();

    private /* synthetic */ EpgManagerLambdaZrk() {
    }

    @Override
    public final void run() {
        EpgManager._lambda$zrkOTGaG1xObAM_vuh7hSwtMsEM();
    }
}
