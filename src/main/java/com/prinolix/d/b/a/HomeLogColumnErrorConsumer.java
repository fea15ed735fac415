/*
 * Stateless error consumer, shared as a single INSTANCE, that passes each Throwable it receives to
 * HomePresenter.logColumnError.
 */
package com.prinolix.d.b.a;

import io.reactivex.functions.Consumer;

public final class HomeLogColumnErrorConsumer implements Consumer<Throwable> {
    public static final HomeLogColumnErrorConsumer INSTANCE = new HomeLogColumnErrorConsumer();

    private HomeLogColumnErrorConsumer() {
    }

    @Override
    public final void accept(Throwable th) {
        HomePresenter.logColumnError(th);
    }
}
