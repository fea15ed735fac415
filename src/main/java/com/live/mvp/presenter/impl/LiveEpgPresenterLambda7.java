/*
 * Stateless Consumer that casts each value to Throwable and hands it to LiveEpgPresenter.lambda7
 * through the single shared INSTANCE.
 */
package com.live.mvp.presenter.impl;

import io.reactivex.functions.Consumer;

public final class LiveEpgPresenterLambda7 implements Consumer {
    public static final LiveEpgPresenterLambda7 INSTANCE = new LiveEpgPresenterLambda7();

    private LiveEpgPresenterLambda7() {
    }

    @Override
    public final void accept(Object obj) {
        LiveEpgPresenter.lambda7((Throwable) obj);
    }
}
