/*
 * A stateless Runnable, shared through the single INSTANCE field, whose run calls a static
 * NetSpeedMonitor method with no arguments.
 */
package com.module.l.download;

public final class $$Lambda$b$QKg4yaa9H78X264HJLgO7NHztAY implements Runnable {
    public static final $$Lambda$b$QKg4yaa9H78X264HJLgO7NHztAY INSTANCE = new $$Lambda$b$QKg4yaa9H78X264HJLgO7NHztAY();

    private $$Lambda$b$QKg4yaa9H78X264HJLgO7NHztAY() {
    }

    @Override
    public final void run() {
        NetSpeedMonitor._lambda$QKg4yaa9H78X264HJLgO7NHztAY();
    }
}
