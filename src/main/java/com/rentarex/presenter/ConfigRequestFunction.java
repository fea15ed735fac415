/*
 * Wraps ConfigRequest.requestConfig as an RxJava Function over Long, supplying two strings and an
 * array fixed at construction.
 */
package com.rentarex.presenter;

import io.reactivex.functions.Function;

public final class ConfigRequestFunction implements Function<Long, Object> {

    public final String first;
    public final String second;
    public final String[] values;

    public ConfigRequestFunction(final String first, final String second, final String[] values) {
        this.first = first;
        this.second = second;
        this.values = values;
    }

    @Override
    public Object apply(final Long aLong) throws Exception {
        // Each incoming Long becomes the fourth argument, and the three captured fields go
        // unchanged on every call.
        return ConfigRequest.requestConfig(first, second, values, aLong);
    }
}
