/*
 * Stateless shared Callable whose result is whatever HomeActivity.callHome returns, and because it
 * captures no activity, INSTANCE can be reused.
 */
package com.prinolix.ui.activity;

import java.util.concurrent.Callable;

/**
 * 首页 Callable，转发到 HomeActivity
 */
public final class HomeCallable implements Callable {
    public static final HomeCallable INSTANCE = new HomeCallable();

    private HomeCallable() {
    }

    @Override
    public final Object call() {
        return HomeActivity.callHome();
    }
}
