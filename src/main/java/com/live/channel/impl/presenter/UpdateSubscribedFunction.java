/*
 * Stateless Function that maps each Match to the value returned by
 * MatchSchedulePresenter.updateSubscribed; one shared INSTANCE suffices because no state is held.
 */
package com.live.channel.impl.presenter;

import com.rentarex.result.Match;

import io.reactivex.functions.Function;

public final class UpdateSubscribedFunction implements Function {
    public static final UpdateSubscribedFunction INSTANCE = new UpdateSubscribedFunction();

    private UpdateSubscribedFunction() {
    }

    @Override
    public final Object apply(Object obj) {
        return MatchSchedulePresenter.updateSubscribed((Match) obj);
    }
}
