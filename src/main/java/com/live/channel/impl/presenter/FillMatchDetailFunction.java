/*
 * Maps each emitted SearchParams to the result of MatchDetailPresenter.fillMatchDetail, combining
 * it with the presenter and Match fixed at construction; a non-SearchParams item fails the cast
 * with ClassCastException.
 */
package com.live.channel.impl.presenter;

import com.rentarex.result.Match;

import io.reactivex.functions.Function;

public final class FillMatchDetailFunction implements Function {
    public final MatchDetailPresenter presenter;
    public final Match match;

    public FillMatchDetailFunction(MatchDetailPresenter matchDetailPresenter, Match match) {
        this.presenter = matchDetailPresenter;
        this.match = match;
    }

    @Override
    public final Object apply(Object obj) {
        return MatchDetailPresenter.fillMatchDetail(this.presenter, this.match, (SearchParams) obj);
    }
}
