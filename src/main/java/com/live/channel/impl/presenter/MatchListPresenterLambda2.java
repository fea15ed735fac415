/*
 * Stateless mapping Function, shared as INSTANCE, that returns MatchListPresenter.mapMatchDetail
 * for each emitted Match.
 */
package com.live.channel.impl.presenter;

import com.rentarex.result.Match;

import io.reactivex.functions.Function;

public final class MatchListPresenterLambda2 implements Function {
    public static final MatchListPresenterLambda2 INSTANCE = new MatchListPresenterLambda2();

    private MatchListPresenterLambda2() {
    }

    @Override
    public final Object apply(Object obj) {
        return MatchListPresenter.mapMatchDetail((Match) obj);
    }
}
