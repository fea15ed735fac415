/*
 * Stateless Consumer that casts each value to Throwable and forwards it to
 * LiveEpgPresenter.lambda1 through the shared INSTANCE.
 */
package com.live.mvp.presenter.impl;

import io.reactivex.functions.Consumer;

public final class LiveEpgPresenterLambda1 implements Consumer {
    public static final LiveEpgPresenterLambda1 INSTANCE = new LiveEpgPresenterLambda1();

    private LiveEpgPresenterLambda1() {
    }

    @Override
    public final void accept(Object obj) {
        LiveEpgPresenter.lambda1((Throwable) obj);
    }
}
