/*
 * Consumer holding one LiveEpgPresenter. It casts each received item to ArrayList and passes it,
 * together with that presenter, to LiveEpgPresenter.lambda23 for handling.
 */
package com.live.mvp.presenter.impl;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public final class LiveEpgPresenterLambda23 implements Consumer {
    public final LiveEpgPresenter presenter;

    public LiveEpgPresenterLambda23(LiveEpgPresenter liveEpgPresenter) {
        this.presenter = liveEpgPresenter;
    }

    @Override
    public final void accept(Object arrayList) {
        LiveEpgPresenter.lambda23(this.presenter, (ArrayList) arrayList);
    }
}
