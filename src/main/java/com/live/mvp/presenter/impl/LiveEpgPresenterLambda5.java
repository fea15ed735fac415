/*
 * Stateless Function that casts each item to List and returns LiveEpgPresenter.lambda5 of it; the
 * shared INSTANCE is reused because nothing is captured.
 */
package com.live.mvp.presenter.impl;

import io.reactivex.functions.Function;

import java.util.List;

public final class LiveEpgPresenterLambda5 implements Function {
    public static final LiveEpgPresenterLambda5 INSTANCE = new LiveEpgPresenterLambda5();

    private LiveEpgPresenterLambda5() {
    }

    @Override
    public final Object apply(Object list) {
        return LiveEpgPresenter.lambda5((List) list);
    }
}
