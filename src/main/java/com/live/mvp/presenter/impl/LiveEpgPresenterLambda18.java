/*
 * Stateless BiFunction that casts both inputs to ArrayList and returns LiveEpgPresenter.lambda18
 * of them, first argument first; one shared INSTANCE covers every use.
 */
package com.live.mvp.presenter.impl;

import io.reactivex.functions.BiFunction;

import java.util.ArrayList;

public final class LiveEpgPresenterLambda18 implements BiFunction {
    public static final LiveEpgPresenterLambda18 INSTANCE = new LiveEpgPresenterLambda18();

    private LiveEpgPresenterLambda18() {
    }

    @Override
    public final Object apply(Object programs1, Object programs2) {
        return LiveEpgPresenter.lambda18((ArrayList) programs1, (ArrayList) programs2);
    }
}
