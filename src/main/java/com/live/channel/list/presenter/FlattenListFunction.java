/*
 * Stateless RxJava Function that casts each incoming item to ArrayList and returns
 * LiveEpgPresenter.flattenList's result for it; the private constructor keeps INSTANCE as the only
 * object.
 */
package com.live.channel.list.presenter;

import io.reactivex.functions.Function;

import java.util.ArrayList;

public final class FlattenListFunction implements Function {
    public static final FlattenListFunction INSTANCE = new FlattenListFunction();

    private FlattenListFunction() {
    }

    @Override
    public final Object apply(Object obj) {
        return LiveEpgPresenter.flattenList((ArrayList) obj);
    }
}
