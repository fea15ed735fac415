/*
 * Stateless error consumer, shared as a single INSTANCE, that passes each Throwable it receives to
 * PersonPresenter.logError.
 */
package com.prinolix.d.b.a;

import io.reactivex.functions.Consumer;

public final class PersonLogErrorConsumer implements Consumer<Throwable> {
    public static final PersonLogErrorConsumer INSTANCE = new PersonLogErrorConsumer();

    private PersonLogErrorConsumer() {
    }

    @Override
    public final void accept(Throwable throwable) {
        PersonPresenter.logError(throwable);
    }
}
