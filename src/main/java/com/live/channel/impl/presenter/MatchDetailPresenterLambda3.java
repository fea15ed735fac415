/*
 * Stateless RxJava Function, shared through INSTANCE, that maps each emitted List by returning the
 * result of MatchDetailPresenter.mapChannelList.
 */
package com.live.channel.impl.presenter;

import io.reactivex.functions.Function;

import java.util.List;

public final class MatchDetailPresenterLambda3 implements Function {
    public static final MatchDetailPresenterLambda3 INSTANCE = new MatchDetailPresenterLambda3();

    private MatchDetailPresenterLambda3() {
    }

    @Override
    public final Object apply(Object obj) {
        // The raw List cast leaves the element types unchecked here.
        return MatchDetailPresenter.mapChannelList((List) obj);
    }
}
