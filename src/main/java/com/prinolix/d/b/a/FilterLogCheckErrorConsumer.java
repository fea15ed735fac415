/*
 * Stateless error consumer, shared as a single INSTANCE, that hands each Throwable from an RxJava
 * stream to FilterPresenter.logCheckError.
 */
package com.prinolix.d.b.a;

import io.reactivex.functions.Consumer;

public final class FilterLogCheckErrorConsumer implements Consumer<Throwable> {
    public static final FilterLogCheckErrorConsumer INSTANCE = new FilterLogCheckErrorConsumer();

    private FilterLogCheckErrorConsumer() {
    }

    @Override
    public final void accept(Throwable throwable) {
        FilterPresenter.logCheckError(throwable);
    }
}
