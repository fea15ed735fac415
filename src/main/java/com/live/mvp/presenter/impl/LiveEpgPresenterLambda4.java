/*
 * Function that captures an EpgProgram, a LiveEpgPresenter and an EpgDate. It maps each ArrayList
 * item by calling LiveEpgPresenter.lambda4 with those three values followed by the list.
 */
package com.live.mvp.presenter.impl;

import com.live.bean.EpgDate;
import com.rentarex.bean.EpgProgram;

import io.reactivex.functions.Function;

import java.util.ArrayList;

public final class LiveEpgPresenterLambda4 implements Function {
    public final EpgProgram epgProgram;
    public final LiveEpgPresenter presenter;
    public final EpgDate epgDate;

    public LiveEpgPresenterLambda4(EpgProgram epgProgram, LiveEpgPresenter liveEpgPresenter, EpgDate epgDate) {
        this.epgProgram = epgProgram;
        this.presenter = liveEpgPresenter;
        this.epgDate = epgDate;
    }

    @Override
    public final Object apply(Object arrayList) {
        // The program comes before the presenter here, unlike the presenter-first adapters.
        return LiveEpgPresenter.lambda4(this.epgProgram, this.presenter, this.epgDate, (ArrayList) arrayList);
    }
}
