/*
 * Consumer tied to one LiveEpgPresenter. It casts each received item to ArrayList and passes it
 * with the presenter to LiveEpgPresenter.lambda15, returning nothing.
 */
package com.live.mvp.presenter.impl;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public final class LiveEpgPresenterLambda15 implements Consumer {
    public final LiveEpgPresenter presenter;

    public LiveEpgPresenterLambda15(LiveEpgPresenter liveEpgPresenter) {
        this.presenter = liveEpgPresenter;
    }

    @Override
    public final void accept(Object arrayList) {
        LiveEpgPresenter.lambda15(this.presenter, (ArrayList) arrayList);
    }
}
