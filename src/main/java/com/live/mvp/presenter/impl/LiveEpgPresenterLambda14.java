/*
 * Function bound to a LiveEpgPresenter that casts each item to Boolean and returns whatever
 * LiveEpgPresenter.lambda14 yields for that presenter and value.
 */
package com.live.mvp.presenter.impl;

import io.reactivex.functions.Function;

public final class LiveEpgPresenterLambda14 implements Function {
    public final LiveEpgPresenter presenter;

    public LiveEpgPresenterLambda14(LiveEpgPresenter liveEpgPresenter) {
        this.presenter = liveEpgPresenter;
    }

    @Override
    public final Object apply(Object bool) {
        return LiveEpgPresenter.lambda14(this.presenter, (Boolean) bool);
    }
}
