/*
 * RxJava Consumer bound to one ScoreBoardPresenter. It casts each item to MatchScoreRank and
 * passes it, with the presenter, to a static ScoreBoardPresenter helper.
 */
package com.live.channel.list.presenter;

import com.live.adapter.MatchScoreRank;

import io.reactivex.functions.Consumer;

public final class ScoreBoardPresenterRankConsumer implements Consumer {
    public final ScoreBoardPresenter f$0;

    public ScoreBoardPresenterRankConsumer(ScoreBoardPresenter scoreBoardPresenter) {
        this.f$0 = scoreBoardPresenter;
    }

    @Override
    public final void accept(Object obj) {
        ScoreBoardPresenter._lambda$BZyhN4ngzfmovd9_OYrsFtWW_$_S4(this.f$0, (MatchScoreRank) obj);
    }
}
