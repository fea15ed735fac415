/*
 * RxJava Predicate that keeps or drops each Match according to MatchSchedulePresenter.isMatchId,
 * tested against the match id captured at construction.
 */
package com.live.channel.impl.presenter;

import com.rentarex.result.Match;

import io.reactivex.functions.Predicate;

public final class IsMatchIdPredicate implements Predicate {
    public final String matchId;

    public IsMatchIdPredicate(String str) {
        this.matchId = str;
    }

    @Override
    public final boolean test(Object obj) {
        return MatchSchedulePresenter.isMatchId(this.matchId, (Match) obj);
    }
}
