/*
 * Runnable carrying a timeout in milliseconds and passing it to RouteManager.onPingTimeout when
 * run.
 */
package com.module.util;

public final class PingTimeoutRunnable implements Runnable {

    public final long timeoutMs;

    public PingTimeoutRunnable(long timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    @Override
    public final void run() {
        RouteManager.onPingTimeout(this.timeoutMs);
    }
}
