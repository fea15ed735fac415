/*
 * Runnable that holds one activity and, when run, passes it to a static BaseMVPActivity method.
 */
package com.module.basemvp;

public final class PresenterRunnable implements Runnable {
    public final BaseMVPActivity activity;

    public PresenterRunnable(BaseMVPActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        BaseMVPActivity._lambda$mF0bAIeMJejccbWopwrD30gjFk0(activity);
    }
}
