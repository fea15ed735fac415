/*
 * Runnable that captures an activity, a message and a boxed Boolean flag, and forwards all three
 * unchanged to a static BaseMVPActivity method, so a null flag reaches it as null.
 */
package com.module.basemvp;

public final class StateRunnable implements Runnable {
    public final BaseMVPActivity activity;
    public final String message;
    public final Boolean flag;

    public StateRunnable(BaseMVPActivity activity, String message, Boolean flag) {
        this.activity = activity;
        this.message = message;
        this.flag = flag;
    }

    @Override
    public final void run() {
        BaseMVPActivity._lambda$E46928ek1rpPHkvbL80umZnuIX8(activity, message, flag);
    }
}
