/*
 * Stateless error Consumer shared through INSTANCE; each Throwable goes to
 * MatchDetailPresenter.onIgnoredError, which receives no presenter.
 */
package com.live.channel.impl.presenter;

import io.reactivex.functions.Consumer;

public final class MatchDetailPresenterLambda6 implements Consumer {
    public static final MatchDetailPresenterLambda6 INSTANCE = new MatchDetailPresenterLambda6();

    private MatchDetailPresenterLambda6() {
    }

    @Override
    public final void accept(Object obj) {
        MatchDetailPresenter.onIgnoredError((Throwable) obj);
    }
}
