/*
 * ObservableOnSubscribe holding an EpgDate and an EpgProgram but no presenter; on each
 * subscription it passes both plus the emitter to the static LiveEpgPresenter.reserveProgram.
 * Every re-subscription repeats the call with the same date and program.
 */
package com.live.channel.list.presenter;

import com.live.bean.EpgDate;
import com.rentarex.bean.EpgProgram;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class ReserveEmitter implements ObservableOnSubscribe {
    public final EpgDate epgDate;
    public final EpgProgram epgProgram;

    public ReserveEmitter(EpgDate epgDate, EpgProgram epgProgram) {
        this.epgDate = epgDate;
        this.epgProgram = epgProgram;
    }

    @Override
    public final void subscribe(ObservableEmitter observableEmitter) {
        LiveEpgPresenter.reserveProgram(this.epgDate, this.epgProgram, observableEmitter);
    }
}
