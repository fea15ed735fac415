/*
 * Consumer holding one LiveEpgPresenter that casts every received item to EpgProgram and calls
 * LiveEpgPresenter.lambda24 with the presenter and that program.
 */
package com.live.mvp.presenter.impl;

import com.rentarex.bean.EpgProgram;

import io.reactivex.functions.Consumer;

public final class LiveEpgPresenterLambda24 implements Consumer {
    public final LiveEpgPresenter presenter;

    public LiveEpgPresenterLambda24(LiveEpgPresenter liveEpgPresenter) {
        this.presenter = liveEpgPresenter;
    }

    @Override
    public final void accept(Object epgProgram) {
        LiveEpgPresenter.lambda24(this.presenter, (EpgProgram) epgProgram);
    }
}
