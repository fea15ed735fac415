/*
 * Wraps RestrictLevelSearchActivity.runPending for the captured activity so that step can be
 * posted or scheduled like any Runnable.
 */
package com.prinolix.ui.activity;

public final class RestrictLevelRunnable implements Runnable {
    public final RestrictLevelSearchActivity activity;

    public RestrictLevelRunnable(RestrictLevelSearchActivity restrictLevelSearchActivity) {
        this.activity = restrictLevelSearchActivity;
    }

    @Override
    public final void run() {
        RestrictLevelSearchActivity.runPending(this.activity);
    }
}
