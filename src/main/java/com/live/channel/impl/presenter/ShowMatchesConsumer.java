/*
 * Consumer that delivers each emitted ArrayList to MatchSchedulePresenter.showMatches together
 * with the captured presenter; the raw list is cast, so element types are not checked here.
 */
package com.live.channel.impl.presenter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public final class ShowMatchesConsumer implements Consumer {
    public final MatchSchedulePresenter presenter;

    public ShowMatchesConsumer(MatchSchedulePresenter matchSchedulePresenter) {
        this.presenter = matchSchedulePresenter;
    }

    @Override
    public final void accept(Object obj) {
        MatchSchedulePresenter.showMatches(this.presenter, (ArrayList) obj);
    }
}
