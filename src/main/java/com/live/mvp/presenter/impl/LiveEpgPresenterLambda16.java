/*
 * Stateless Consumer that passes each value, cast to Throwable, to LiveEpgPresenter.lambda16; its
 * shared INSTANCE can be reused across subscriptions.
 */
package com.live.mvp.presenter.impl;

import io.reactivex.functions.Consumer;

public final class LiveEpgPresenterLambda16 implements Consumer {
    public static final LiveEpgPresenterLambda16 INSTANCE = new LiveEpgPresenterLambda16();

    private LiveEpgPresenterLambda16() {
    }

    @Override
    public final void accept(Object obj) {
        LiveEpgPresenter.lambda16((Throwable) obj);
    }
}
