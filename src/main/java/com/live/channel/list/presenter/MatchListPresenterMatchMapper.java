/*
 * Stateless RxJava Function, shared as INSTANCE. It maps each Match through a static
 * MatchListPresenter helper and returns whatever that helper produces.
 */
package com.live.channel.list.presenter;

import com.rentarex.result.Match;

import io.reactivex.functions.Function;

public final class MatchListPresenterMatchMapper implements Function {
    public static final MatchListPresenterMatchMapper INSTANCE = new MatchListPresenterMatchMapper();

    private MatchListPresenterMatchMapper() {
    }

    @Override
    public final Object apply(Object obj) {
        return MatchListPresenter._lambda$dPimNaWAniVDqukRPNlIMQBM4bo((Match) obj);
    }
}
