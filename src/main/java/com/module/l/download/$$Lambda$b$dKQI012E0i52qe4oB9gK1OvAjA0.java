/*
 * A Runnable that keeps one string from its constructor and, each time it runs, passes it
 * unchanged to a static NetSpeedMonitor method.
 */
package com.module.l.download;

public final class $$Lambda$b$dKQI012E0i52qe4oB9gK1OvAjA0 implements Runnable {
    public final String f$0;

    public $$Lambda$b$dKQI012E0i52qe4oB9gK1OvAjA0(String str) {
        this.f$0 = str;
    }

    @Override
    public final void run() {
        NetSpeedMonitor._lambda$dKQI012E0i52qe4oB9gK1OvAjA0(this.f$0);
    }
}
