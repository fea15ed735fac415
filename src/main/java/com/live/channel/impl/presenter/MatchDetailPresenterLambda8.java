/*
 * Consumer bound to a presenter and a Match; each emitted SearchParams is passed with both of them
 * to MatchDetailPresenter.onSearchParams.
 */
package com.live.channel.impl.presenter;

import com.rentarex.result.Match;

import io.reactivex.functions.Consumer;

public final class MatchDetailPresenterLambda8 implements Consumer {
    public final MatchDetailPresenter f$0;
    public final Match f$1;

    public MatchDetailPresenterLambda8(MatchDetailPresenter matchDetailPresenter, Match match) {
        this.f$0 = matchDetailPresenter;
        this.f$1 = match;
    }

    @Override
    public final void accept(Object obj) {
        // SearchParams is not imported, so the name resolves to a type in this same package.
        MatchDetailPresenter.onSearchParams(this.f$0, this.f$1, (SearchParams) obj);
    }
}
