/*
 * RxJava Function bound to one LiveEpgPresenter: each incoming item is cast to EpgDate and passed
 * with the presenter to LiveEpgPresenter.toDates, whose result becomes the mapped item.
 */
package com.live.channel.list.presenter;

import com.live.bean.EpgDate;

import io.reactivex.functions.Function;

public final class DateMapper implements Function {
    public final LiveEpgPresenter liveEpgPresenter;

    public DateMapper(LiveEpgPresenter liveEpgPresenter) {
        this.liveEpgPresenter = liveEpgPresenter;
    }

    @Override
    public final Object apply(Object obj) {
        return LiveEpgPresenter.toDates(this.liveEpgPresenter, (EpgDate) obj);
    }
}
