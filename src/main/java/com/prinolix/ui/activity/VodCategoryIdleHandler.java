/*
 * Calls VodCategoryActivity.handleQueueIdle when the queue idles and returns its result, which
 * decides whether this handler stays registered afterward.
 */
package com.prinolix.ui.activity;

import android.os.MessageQueue;

public final class VodCategoryIdleHandler implements MessageQueue.IdleHandler {
    public final VodCategoryActivity activity;

    public VodCategoryIdleHandler(VodCategoryActivity vodCategoryActivity) {
        this.activity = vodCategoryActivity;
    }

    @Override
    public final boolean queueIdle() {
        return VodCategoryActivity.handleQueueIdle(this.activity);
    }
}
