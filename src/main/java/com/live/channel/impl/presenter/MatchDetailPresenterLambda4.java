/*
 * Stateless mapping Function, shared as INSTANCE, that turns each emitted Match into whatever
 * MatchDetailPresenter.mapMatch returns.
 */
package com.live.channel.impl.presenter;

import com.rentarex.result.Match;

import io.reactivex.functions.Function;

public final class MatchDetailPresenterLambda4 implements Function {
    public static final MatchDetailPresenterLambda4 INSTANCE = new MatchDetailPresenterLambda4();

    private MatchDetailPresenterLambda4() {
    }

    @Override
    public final Object apply(Object obj) {
        return MatchDetailPresenter.mapMatch((Match) obj);
    }
}
