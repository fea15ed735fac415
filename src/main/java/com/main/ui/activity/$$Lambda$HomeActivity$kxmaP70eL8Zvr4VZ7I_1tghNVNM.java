/*
 * MessageQueue.IdleHandler bound to a HomeActivity; queueIdle returns the result of
 * HomeActivity.lambda$onResume$9.
 */
package com.main.ui.activity;

import android.os.MessageQueue;

public final class $$Lambda$HomeActivity$kxmaP70eL8Zvr4VZ7I_1tghNVNM implements MessageQueue.IdleHandler {
    public final HomeActivity f$0;

    public $$Lambda$HomeActivity$kxmaP70eL8Zvr4VZ7I_1tghNVNM(HomeActivity homeActivity) {
        this.f$0 = homeActivity;
    }

    @Override
    public final boolean queueIdle() {
        // Under the Android IdleHandler contract, true keeps this handler registered for later
        // idle moments and false removes it.
        return HomeActivity.lambda$onResume$9(this.f$0);
    }
}
