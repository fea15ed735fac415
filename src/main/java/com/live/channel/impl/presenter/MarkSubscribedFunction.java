/*
 * Stateless Function mapping an emitted ArrayList through MatchSchedulePresenter.markSubscribed
 * and passing its return value downstream; INSTANCE is shared because nothing is stored.
 */
package com.live.channel.impl.presenter;

import io.reactivex.functions.Function;

import java.util.ArrayList;

public final class MarkSubscribedFunction implements Function {
    public static final MarkSubscribedFunction INSTANCE = new MarkSubscribedFunction();

    private MarkSubscribedFunction() {
    }

    @Override
    public final Object apply(Object obj) {
        return MatchSchedulePresenter.markSubscribed((ArrayList) obj);
    }
}
