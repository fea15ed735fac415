/*
 * RxJava Consumer bound to a MatchListPresenter. It passes that presenter and each item, cast to
 * Match, to a static MatchListPresenter helper.
 */
package com.live.channel.list.presenter;

import com.rentarex.result.Match;

import io.reactivex.functions.Consumer;

public final class MatchListPresenterMatchConsumer implements Consumer {
    public final MatchListPresenter f$0;

    public MatchListPresenterMatchConsumer(MatchListPresenter matchListPresenter) {
        this.f$0 = matchListPresenter;
    }

    @Override
    public final void accept(Object obj) {
        MatchListPresenter._lambda$9l2VI_byQY1_y6ftumIUtO7JeYM(this.f$0, (Match) obj);
    }
}
