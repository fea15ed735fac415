/*
 * Stateless Function that maps each Match to MatchSchedulePresenter.updateSubscribedMatch's return
 * value; the private constructor keeps INSTANCE as the only object in use.
 */
package com.live.channel.impl.presenter;

import com.rentarex.result.Match;

import io.reactivex.functions.Function;

public final class UpdateSubscribedMatchFunction implements Function {
    public static final UpdateSubscribedMatchFunction INSTANCE = new UpdateSubscribedMatchFunction();

    private UpdateSubscribedMatchFunction() {
    }

    @Override
    public final Object apply(Object obj) {
        return MatchSchedulePresenter.updateSubscribedMatch((Match) obj);
    }
}
