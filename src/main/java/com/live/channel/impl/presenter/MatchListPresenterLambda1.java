/*
 * Stateless Consumer shared through INSTANCE that passes each emitted Match to
 * MatchListPresenter.onMatchItem; it holds no presenter.
 */
package com.live.channel.impl.presenter;

import com.rentarex.result.Match;

import io.reactivex.functions.Consumer;

public final class MatchListPresenterLambda1 implements Consumer {
    public static final MatchListPresenterLambda1 INSTANCE = new MatchListPresenterLambda1();

    private MatchListPresenterLambda1() {
    }

    @Override
    public final void accept(Object obj) {
        MatchListPresenter.onMatchItem((Match) obj);
    }
}
