/*
 * Shared stateless consumer that casts each item to Throwable and hands it to
 * PosterLoader.logError.
 */
package com.module.util;

import io.reactivex.functions.Consumer;

public final class ThrowableConsumerA implements Consumer {

    public static final ThrowableConsumerA INSTANCE = new ThrowableConsumerA();

    private ThrowableConsumerA() {
    }

    @Override
    public final void accept(Object o) {
        PosterLoader.logError((Throwable) o);
    }
}
