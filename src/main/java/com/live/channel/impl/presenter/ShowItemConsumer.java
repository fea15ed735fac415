/*
 * Consumer that forwards each emitted MatchScoreRank, along with the presenter captured at
 * construction, to ScoreBoardPresenter.showItem; any other item type fails the cast.
 */
package com.live.channel.impl.presenter;

import com.live.adapter.MatchScoreRank;

import io.reactivex.functions.Consumer;

public final class ShowItemConsumer implements Consumer {
    public final ScoreBoardPresenter presenter;

    public ShowItemConsumer(ScoreBoardPresenter scoreBoardPresenter) {
        this.presenter = scoreBoardPresenter;
    }

    @Override
    public final void accept(Object obj) {
        ScoreBoardPresenter.showItem(this.presenter, (MatchScoreRank) obj);
    }
}
