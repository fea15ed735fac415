/*
 * RxJava Function capturing a presenter, an EpgDate and an EpgProgram at construction. Each
 * incoming item is cast to EpgProgram and passed as the fourth argument to
 * LiveEpgPresenter.mapProgram, after the captured three, so the held program and the streamed one
 * reach the call as separate values.
 */
package com.live.channel.list.presenter;

import com.live.bean.EpgDate;
import com.rentarex.bean.EpgProgram;

import io.reactivex.functions.Function;

public final class ProgramMapper implements Function {
    public final LiveEpgPresenter liveEpgPresenter;
    public final EpgDate epgDate;
    public final EpgProgram epgProgram;

    public ProgramMapper(LiveEpgPresenter liveEpgPresenter, EpgDate epgDate, EpgProgram epgProgram) {
        this.liveEpgPresenter = liveEpgPresenter;
        this.epgDate = epgDate;
        this.epgProgram = epgProgram;
    }

    @Override
    public final Object apply(Object obj) {
        return LiveEpgPresenter.mapProgram(this.liveEpgPresenter, this.epgDate, this.epgProgram, (EpgProgram) obj);
    }
}
