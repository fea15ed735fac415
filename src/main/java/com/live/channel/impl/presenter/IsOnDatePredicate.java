/*
 * Filters a Match stream by MatchSchedulePresenter.isOnDate, comparing each item against the date
 * string fixed when the predicate is created.
 */
package com.live.channel.impl.presenter;

import com.rentarex.result.Match;

import io.reactivex.functions.Predicate;

public final class IsOnDatePredicate implements Predicate {
    public final String date;

    public IsOnDatePredicate(String str) {
        this.date = str;
    }

    @Override
    public final boolean test(Object obj) {
        return MatchSchedulePresenter.isOnDate(this.date, (Match) obj);
    }
}
