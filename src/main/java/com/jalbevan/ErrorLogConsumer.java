/*
 * Stateless consumer that casts each item to Throwable and forwards it to AdManager.lambda$null$5.
 */
package com.jalbevan;

import io.reactivex.functions.Consumer;

public final class ErrorLogConsumer implements Consumer {
    /**
     * The private constructor makes this the only instance, and since the class has no fields, it
     * can be shared.
     */
    public static final ErrorLogConsumer INSTANCE = new ErrorLogConsumer();

    private ErrorLogConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        AdManager.lambda$null$5((Throwable) obj);
    }
}
