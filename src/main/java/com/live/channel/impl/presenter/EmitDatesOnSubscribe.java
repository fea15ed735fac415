/*
 * Supplies the subscribe body for an Observable: when subscribed, it hands the new emitter and the
 * captured presenter to MatchSchedulePresenter.emitDates, which decides what gets emitted and
 * when.
 */
package com.live.channel.impl.presenter;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class EmitDatesOnSubscribe implements ObservableOnSubscribe {
    public final MatchSchedulePresenter presenter;

    public EmitDatesOnSubscribe(MatchSchedulePresenter matchSchedulePresenter) {
        this.presenter = matchSchedulePresenter;
    }

    @Override
    public final void subscribe(ObservableEmitter observableEmitter) {
        MatchSchedulePresenter.emitDates(this.presenter, observableEmitter);
    }
}
