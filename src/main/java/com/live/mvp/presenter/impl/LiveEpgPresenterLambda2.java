/*
 * Stateless Consumer that casts each received value to Throwable and forwards it to
 * LiveEpgPresenter.lambda2 through the single INSTANCE.
 */
package com.live.mvp.presenter.impl;

import io.reactivex.functions.Consumer;

public final class LiveEpgPresenterLambda2 implements Consumer {
    public static final LiveEpgPresenterLambda2 INSTANCE = new LiveEpgPresenterLambda2();

    private LiveEpgPresenterLambda2() {
    }

    @Override
    public final void accept(Object obj) {
        LiveEpgPresenter.lambda2((Throwable) obj);
    }
}
