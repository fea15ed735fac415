/*
 * Stateless error consumer, reused through its single INSTANCE, that hands each Throwable from an
 * RxJava stream to HomePresenter.logDeviceTagError.
 */
package com.prinolix.d.b.a;

import io.reactivex.functions.Consumer;

public final class HomeLogDeviceTagErrorConsumer implements Consumer<Throwable> {
    public static final HomeLogDeviceTagErrorConsumer INSTANCE = new HomeLogDeviceTagErrorConsumer();

    private HomeLogDeviceTagErrorConsumer() {
    }

    @Override
    public final void accept(Throwable th) {
        HomePresenter.logDeviceTagError(th);
    }
}
