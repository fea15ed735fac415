/*
 * Stateless Runnable with one shared INSTANCE; each run calls a static, argument-free method on
 * EpgManager, and the private constructor blocks other instances.
 */
package com.rentarex.callback;

public final /* synthetic */ class EpgManagerLambdaCQiy implements Runnable {
    public static final /* synthetic */ EpgManagerLambdaCQiy INSTANCE = new EpgManagerLambdaCQiy();

    private /* synthetic */ EpgManagerLambdaCQiy() {
    }

    @Override
    public final void run() {
        EpgManager._lambda$CQiy3nqku74XrWmVm7A9ztkYo88();
    }
}
