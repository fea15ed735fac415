/*
 * RxJava Function bound to one LiveEpgPresenter: each incoming item is cast to EpgDate and passed
 * with the presenter to LiveEpgPresenter.mapEpgDate, whose result becomes the mapped item.
 */
package com.live.channel.list.presenter;

import com.live.bean.EpgDate;

import io.reactivex.functions.Function;

public final class EpgDateMapper implements Function {
    public final LiveEpgPresenter liveEpgPresenter;

    public EpgDateMapper(LiveEpgPresenter liveEpgPresenter) {
        this.liveEpgPresenter = liveEpgPresenter;
    }

    @Override
    public final Object apply(Object obj) {
        return LiveEpgPresenter.mapEpgDate(this.liveEpgPresenter, (EpgDate) obj);
    }
}
