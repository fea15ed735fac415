/*
 * RxJava mapping Function that pairs one captured Match with each emitted item, cast to Match. It
 * returns the object MatchScheduleAdapter2.lambda makes from the two.
 */
package com.live.adapter;

import com.rentarex.result.Match;

import io.reactivex.functions.Function;

public final /* synthetic */ class MatchScheduleAdapter2MapFunction implements Function {
    public final Match match;

    public MatchScheduleAdapter2MapFunction(Match match) {
        this.match = match;
    }

    public final Object apply(Object obj) {
        return MatchScheduleAdapter2.lambda(this.match,(Match) obj);
    }
}
