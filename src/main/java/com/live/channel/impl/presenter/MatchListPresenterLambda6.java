/*
 * Stateless error Consumer, shared as INSTANCE, that forwards each Throwable to
 * MatchListPresenter.onMatchItemError.
 */
package com.live.channel.impl.presenter;

import io.reactivex.functions.Consumer;

public final class MatchListPresenterLambda6 implements Consumer {
    public static final MatchListPresenterLambda6 INSTANCE = new MatchListPresenterLambda6();

    private MatchListPresenterLambda6() {
    }

    @Override
    public final void accept(Object obj) {
        MatchListPresenter.onMatchItemError((Throwable) obj);
    }
}
