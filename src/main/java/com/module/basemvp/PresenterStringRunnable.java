/*
 * Runnable that captures an activity and a message string at construction and passes both
 * unchanged to a static BaseMVPActivity method each time run is called.
 */
package com.module.basemvp;

public final class PresenterStringRunnable implements Runnable {
    public final BaseMVPActivity activity;
    public final String message;

    public PresenterStringRunnable(BaseMVPActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        BaseMVPActivity._lambda$traDk1nJmFl4c2NsfVvSyLQCkxo(activity, message);
    }
}
