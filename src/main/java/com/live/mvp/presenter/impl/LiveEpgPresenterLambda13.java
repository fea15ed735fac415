/*
 * Stateless Consumer that forwards each value, cast to Throwable, to LiveEpgPresenter.lambda13;
 * the private constructor leaves INSTANCE as the only object.
 */
package com.live.mvp.presenter.impl;

import io.reactivex.functions.Consumer;

public final class LiveEpgPresenterLambda13 implements Consumer {
    public static final LiveEpgPresenterLambda13 INSTANCE = new LiveEpgPresenterLambda13();

    private LiveEpgPresenterLambda13() {
    }

    @Override
    public final void accept(Object obj) {
        LiveEpgPresenter.lambda13((Throwable) obj);
    }
}
