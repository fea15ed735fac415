/*
 * Runs handleQueueIdle when the message queue goes idle and returns its result; under
 * MessageQueue.IdleHandler, true keeps this handler registered and false removes it.
 */
package com.prinolix.ui.activity;

import android.os.MessageQueue;

public final class KidsCategoryIdleHandler implements MessageQueue.IdleHandler {
    public final KidsCategoryActivity activity;

    public KidsCategoryIdleHandler(KidsCategoryActivity kidsCategoryActivity) {
        this.activity = kidsCategoryActivity;
    }

    @Override
    public final boolean queueIdle() {
        return KidsCategoryActivity.handleQueueIdle(this.activity);
    }
}
