/*
 * Stateless Consumer that casts each value to Throwable and passes it on to
 * LiveEpgPresenter.lambda9; INSTANCE is its only object.
 */
package com.live.mvp.presenter.impl;

import io.reactivex.functions.Consumer;

public final class LiveEpgPresenterLambda9 implements Consumer {
    public static final LiveEpgPresenterLambda9 INSTANCE = new LiveEpgPresenterLambda9();

    private LiveEpgPresenterLambda9() {
    }

    @Override
    public final void accept(Object obj) {
        LiveEpgPresenter.lambda9((Throwable) obj);
    }
}
