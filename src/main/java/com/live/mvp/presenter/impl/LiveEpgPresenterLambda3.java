/*
 * Stateless Consumer that forwards each value, cast to Throwable, to LiveEpgPresenter.lambda3; the
 * private constructor keeps INSTANCE as the sole object.
 */
package com.live.mvp.presenter.impl;

import io.reactivex.functions.Consumer;

public final class LiveEpgPresenterLambda3 implements Consumer {
    public static final LiveEpgPresenterLambda3 INSTANCE = new LiveEpgPresenterLambda3();

    private LiveEpgPresenterLambda3() {
    }

    @Override
    public final void accept(Object obj) {
        LiveEpgPresenter.lambda3((Throwable) obj);
    }
}
