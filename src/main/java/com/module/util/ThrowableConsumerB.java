/*
 * Shared stateless consumer that casts each item to Throwable and hands it to
 * PosterLoader.logErrorCopy.
 */
package com.module.util;

import io.reactivex.functions.Consumer;

public final class ThrowableConsumerB implements Consumer {

    public static final ThrowableConsumerB INSTANCE = new ThrowableConsumerB();

    private ThrowableConsumerB() {
    }

    @Override
    public final void accept(Object o) {
        PosterLoader.logErrorCopy((Throwable) o);
    }
}
