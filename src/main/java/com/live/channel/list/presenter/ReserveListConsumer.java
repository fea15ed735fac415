/*
 * RxJava Consumer capturing a presenter, an EpgDate and an EpgProgram; each received item is cast
 * to ArrayList and passed as the fourth argument to LiveEpgPresenter.onReserveListLoaded after the
 * captured three. A List that is not an ArrayList fails the cast, so the upstream must emit
 * ArrayList instances.
 */
package com.live.channel.list.presenter;

import com.live.bean.EpgDate;
import com.rentarex.bean.EpgProgram;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public final class ReserveListConsumer implements Consumer {
    public final LiveEpgPresenter liveEpgPresenter;
    public final EpgDate epgDate;
    public final EpgProgram epgProgram;

    public ReserveListConsumer(LiveEpgPresenter liveEpgPresenter, EpgDate epgDate, EpgProgram epgProgram) {
        this.liveEpgPresenter = liveEpgPresenter;
        this.epgDate = epgDate;
        this.epgProgram = epgProgram;
    }

    @Override
    public final void accept(Object obj) {
        LiveEpgPresenter.onReserveListLoaded(this.liveEpgPresenter, this.epgDate, this.epgProgram, (ArrayList) obj);
    }
}
