/*
 * Stateless mapping Function, shared as INSTANCE, that returns MatchListPresenter.mapMatchChannel
 * for each emitted Match.
 */
package com.live.channel.impl.presenter;

import com.rentarex.result.Match;

import io.reactivex.functions.Function;

public final class MatchListPresenterLambda3 implements Function {
    public static final MatchListPresenterLambda3 INSTANCE = new MatchListPresenterLambda3();

    private MatchListPresenterLambda3() {
    }

    @Override
    public final Object apply(Object obj) {
        return MatchListPresenter.mapMatchChannel((Match) obj);
    }
}
