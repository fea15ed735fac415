/*
 * Message queue idle handler whose return value comes from HomeActivity.onHomeIdle.
 */
package com.prinolix.ui.activity;

import android.os.MessageQueue;

/**
 * 首页空闲处理器，转发到 HomeActivity
 */
public final class HomeIdleHandler implements MessageQueue.IdleHandler {
    public final HomeActivity activity;

    public HomeIdleHandler(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean queueIdle() {
        // Under MessageQueue.IdleHandler, true keeps this handler registered and false removes it
        // after this call.
        return HomeActivity.onHomeIdle(activity);
    }
}
