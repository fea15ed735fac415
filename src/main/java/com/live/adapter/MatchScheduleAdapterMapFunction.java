/*
 * RxJava mapping Function that pairs one captured Match with each emitted item, cast to Match. It
 * returns the object MatchScheduleAdapter.lambda makes from the two.
 */
package com.live.adapter;

import com.rentarex.result.Match;

import io.reactivex.functions.Function;

public final /* synthetic */ class MatchScheduleAdapterMapFunction implements Function {
    public final Match match;

    public MatchScheduleAdapterMapFunction(Match match) {
        this.match = match;
    }

    public final Object apply(Object obj) {
        return MatchScheduleAdapter.lambda(this.match,(Match) obj);
    }
}
