/*
 * RxJava Consumer bound to an activity and a boolean. Each emitted item is cast to Long and
 * forwarded, with both captured values, to a static BaseMVPActivity method.
 */
package com.module.basemvp;

public final class TimedConsumer implements io.reactivex.functions.Consumer {
    public final BaseMVPActivity activity;
    public final boolean flag;

    public TimedConsumer(BaseMVPActivity activity, boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public final void accept(Object it) {
        BaseMVPActivity._lambda$XyRakyJgaHVZ8u_$_YC_EXmzUUjfM(activity, flag, (Long) it);
    }
}
