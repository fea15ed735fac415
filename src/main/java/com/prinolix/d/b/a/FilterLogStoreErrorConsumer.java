/*
 * Stateless error consumer, reused through its single INSTANCE, that passes each Throwable from an
 * RxJava stream to FilterPresenter.logStoreError.
 */
package com.prinolix.d.b.a;

import io.reactivex.functions.Consumer;

public final class FilterLogStoreErrorConsumer implements Consumer<Throwable> {
    public static final FilterLogStoreErrorConsumer INSTANCE = new FilterLogStoreErrorConsumer();

    private FilterLogStoreErrorConsumer() {
    }

    @Override
    public final void accept(Throwable throwable) {
        FilterPresenter.logStoreError(throwable);
    }
}
