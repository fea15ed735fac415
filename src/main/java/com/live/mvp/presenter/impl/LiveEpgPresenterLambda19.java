/*
 * Consumer bound to a LiveEpgPresenter. It casts each received item to EpgProgram and hands it,
 * together with that presenter, to LiveEpgPresenter.lambda19.
 */
package com.live.mvp.presenter.impl;

import com.rentarex.bean.EpgProgram;

import io.reactivex.functions.Consumer;

public final class LiveEpgPresenterLambda19 implements Consumer {
    public final LiveEpgPresenter presenter;

    public LiveEpgPresenterLambda19(LiveEpgPresenter liveEpgPresenter) {
        this.presenter = liveEpgPresenter;
    }

    @Override
    public final void accept(Object epgProgram) {
        LiveEpgPresenter.lambda19(this.presenter, (EpgProgram) epgProgram);
    }
}
