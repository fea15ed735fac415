/*
 * Stateless RxJava Predicate. It casts each item to Match and returns the boolean from a static
 * MatchListPresenter helper unchanged.
 */
package com.live.channel.list.presenter;

import com.rentarex.result.Match;

import io.reactivex.functions.Predicate;

public final class MatchListPresenterLiveFilter implements Predicate {
    public static final MatchListPresenterLiveFilter INSTANCE = new MatchListPresenterLiveFilter();

    private MatchListPresenterLiveFilter() {
    }

    @Override
    public final boolean test(Object obj) {
        return MatchListPresenter._lambda$Ra6UYtQ6nB49kB5HYIuc_$_I6jV_$_I((Match) obj);
    }
}
