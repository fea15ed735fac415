/*
 * Function bound to a LiveEpgPresenter that maps each ArrayList item by calling
 * LiveEpgPresenter.lambda11 with the presenter and the list, then returns that result.
 */
package com.live.mvp.presenter.impl;

import io.reactivex.functions.Function;

import java.util.ArrayList;

public final class LiveEpgPresenterLambda11 implements Function {
    public final LiveEpgPresenter presenter;

    public LiveEpgPresenterLambda11(LiveEpgPresenter liveEpgPresenter) {
        this.presenter = liveEpgPresenter;
    }

    @Override
    public final Object apply(Object arrayList) {
        return LiveEpgPresenter.lambda11(this.presenter, (ArrayList) arrayList);
    }
}
