/*
 * Stateless BiFunction that combines two values, both cast to ArrayList, by returning
 * LiveEpgPresenter.lambda10 of them. It keeps the argument order, first list then second.
 */
package com.live.mvp.presenter.impl;

import io.reactivex.functions.BiFunction;

import java.util.ArrayList;

public final class LiveEpgPresenterLambda10 implements BiFunction {
    public static final LiveEpgPresenterLambda10 INSTANCE = new LiveEpgPresenterLambda10();

    private LiveEpgPresenterLambda10() {
    }

    @Override
    public final Object apply(Object programs1, Object programs2) {
        return LiveEpgPresenter.lambda10((ArrayList) programs1, (ArrayList) programs2);
    }
}
