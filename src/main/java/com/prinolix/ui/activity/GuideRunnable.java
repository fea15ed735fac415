/*
 * Stateless shared Runnable that calls the static HomeActivity.GuideCallback.runGuide and holds no
 * activity reference.
 */
package com.prinolix.ui.activity;

/**
 * 首页 Runnable，转发到 HomeActivity.GuideCallback
 */
public final class GuideRunnable implements Runnable {
    public static final GuideRunnable INSTANCE = new GuideRunnable();

    private GuideRunnable() {
    }

    @Override
    public final void run() {
        HomeActivity.GuideCallback.runGuide();
    }
}
