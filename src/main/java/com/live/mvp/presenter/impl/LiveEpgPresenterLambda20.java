/*
 * Function capturing a ReservationItem instead of a presenter. Each EpgProgram item goes with that
 * reservation to LiveEpgPresenter.lambda20, whose return value becomes the mapped item.
 */
package com.live.mvp.presenter.impl;

import com.live.db.ReservationItem;
import com.rentarex.bean.EpgProgram;

import io.reactivex.functions.Function;

public final class LiveEpgPresenterLambda20 implements Function {
    public final ReservationItem reservationItem;

    public LiveEpgPresenterLambda20(ReservationItem reservationItem) {
        this.reservationItem = reservationItem;
    }

    @Override
    public final Object apply(Object epgProgram) {
        return LiveEpgPresenter.lambda20(this.reservationItem, (EpgProgram) epgProgram);
    }
}
