/*
 * RxJava mapping Function that pairs one captured Match with each emitted item, cast to Match. It
 * returns whatever MatchListAdapter.lambda builds from the two.
 */
package com.live.adapter;

import com.rentarex.result.Match;

import io.reactivex.functions.Function;

public final /* synthetic */ class MatchListAdapterMapFunction implements Function {
    public final Match match;

    public MatchListAdapterMapFunction(Match match) {
        this.match = match;
    }

    public final Object apply(Object obj) {
        return MatchListAdapter.lambda(this.match,(Match) obj);
    }
}
