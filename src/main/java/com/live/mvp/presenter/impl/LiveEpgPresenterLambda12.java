/*
 * Function capturing a presenter and one EpgProgram. For each streamed EpgProgram it calls
 * LiveEpgPresenter.lambda12 with the presenter, the captured program and the streamed program, in
 * that order, and returns the result.
 */
package com.live.mvp.presenter.impl;

import com.rentarex.bean.EpgProgram;

import io.reactivex.functions.Function;

public final class LiveEpgPresenterLambda12 implements Function {
    public final LiveEpgPresenter presenter;
    public final EpgProgram program;

    public LiveEpgPresenterLambda12(LiveEpgPresenter liveEpgPresenter, EpgProgram epgProgram) {
        this.presenter = liveEpgPresenter;
        this.program = epgProgram;
    }

    @Override
    public final Object apply(Object epgProgram) {
        return LiveEpgPresenter.lambda12(this.presenter, this.program, (EpgProgram) epgProgram);
    }
}
