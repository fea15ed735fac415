/*
 * Consumer that hands each emitted ArrayList, together with the captured presenter, to
 * MatchSchedulePresenter.notifyLoadFinished; items of any other type throw ClassCastException at
 * the cast.
 */
package com.live.channel.impl.presenter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public final class NotifyLoadFinishedConsumer implements Consumer {
    public final MatchSchedulePresenter presenter;

    public NotifyLoadFinishedConsumer(MatchSchedulePresenter matchSchedulePresenter) {
        this.presenter = matchSchedulePresenter;
    }

    @Override
    public final void accept(Object obj) {
        MatchSchedulePresenter.notifyLoadFinished(this.presenter, (ArrayList) obj);
    }
}
