/*
 * Function bound to a LiveEpgPresenter that maps each item, cast to EpgDate, to whatever
 * LiveEpgPresenter.lambda6 returns for that presenter and date.
 */
package com.live.mvp.presenter.impl;

import com.live.bean.EpgDate;

import io.reactivex.functions.Function;

public final class LiveEpgPresenterLambda6 implements Function {
    public final LiveEpgPresenter presenter;

    public LiveEpgPresenterLambda6(LiveEpgPresenter liveEpgPresenter) {
        this.presenter = liveEpgPresenter;
    }

    @Override
    public final Object apply(Object epgDate) {
        return LiveEpgPresenter.lambda6(this.presenter, (EpgDate) epgDate);
    }
}
