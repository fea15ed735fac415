/*
 * Stateless error Consumer, shared as INSTANCE, that forwards each Throwable to
 * MatchListPresenter.onMatchUpdateError.
 */
package com.live.channel.impl.presenter;

import io.reactivex.functions.Consumer;

public final class MatchListPresenterLambda7 implements Consumer {
    public static final MatchListPresenterLambda7 INSTANCE = new MatchListPresenterLambda7();

    private MatchListPresenterLambda7() {
    }

    @Override
    public final void accept(Object obj) {
        MatchListPresenter.onMatchUpdateError((Throwable) obj);
    }
}
