/*
 * Consumer bound to a LiveEpgPresenter. It casts every received item to ArrayList and passes it
 * with the presenter to LiveEpgPresenter.lambda8, returning nothing to the stream.
 */
package com.live.mvp.presenter.impl;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public final class LiveEpgPresenterLambda8 implements Consumer {
    public final LiveEpgPresenter presenter;

    public LiveEpgPresenterLambda8(LiveEpgPresenter liveEpgPresenter) {
        this.presenter = liveEpgPresenter;
    }

    @Override
    public final void accept(Object arrayList) {
        LiveEpgPresenter.lambda8(this.presenter, (ArrayList) arrayList);
    }
}
