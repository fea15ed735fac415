/*
 * Stateless shared Runnable whose run only calls RouteManager.finishPing.
 */
package com.module.util;

public final class FinishPingRunnable implements Runnable {

    public static final FinishPingRunnable INSTANCE = new FinishPingRunnable();

    private FinishPingRunnable() {
    }

    @Override
    public final void run() {
        RouteManager.finishPing();
    }
}
