/*
 * Consumer capturing a MatchListPresenter and one Match; each emitted Match goes with both to
 * MatchListPresenter.updateMatch, so the captured match and the new one arrive together.
 */
package com.live.channel.impl.presenter;

import com.rentarex.result.Match;

import io.reactivex.functions.Consumer;

public final class MatchListPresenterLambda4 implements Consumer {
    public final MatchListPresenter f$0;
    public final Match f$1;

    public MatchListPresenterLambda4(MatchListPresenter matchListPresenter, Match match) {
        this.f$0 = matchListPresenter;
        this.f$1 = match;
    }

    @Override
    public final void accept(Object obj) {
        MatchListPresenter.updateMatch(this.f$0, this.f$1, (Match) obj);
    }
}
