/*
 * Function that captures one String key and maps each emitted ArrayList to the result of
 * MatchDetailPresenter.filterByKey(key, list).
 */
package com.live.channel.impl.presenter;

import io.reactivex.functions.Function;

import java.util.ArrayList;

public final class MatchDetailPresenterLambda7 implements Function {
    public final String f$0;

    public MatchDetailPresenterLambda7(String str) {
        this.f$0 = str;
    }

    @Override
    public final Object apply(Object obj) {
        return MatchDetailPresenter.filterByKey(this.f$0, (ArrayList) obj);
    }
}
