/*
 * Stateless Function mapping an emitted ArrayList through MatchDetailPresenter.sortEpgList and
 * emitting that method's result; INSTANCE is the only object.
 */
package com.live.channel.impl.presenter;

import io.reactivex.functions.Function;

import java.util.ArrayList;

public final class SortEpgListFunction implements Function {
    public static final SortEpgListFunction INSTANCE = new SortEpgListFunction();

    private SortEpgListFunction() {
    }

    @Override
    public final Object apply(Object obj) {
        return MatchDetailPresenter.sortEpgList((ArrayList) obj);
    }
}
