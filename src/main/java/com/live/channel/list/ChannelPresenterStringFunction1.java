/*
 * A stateless singleton Function. It casts each input to String and returns
 * ChannelPresenter.getRecordList$lambda135's result, reusing the single INSTANCE.
 */
package com.live.channel.list;

import io.reactivex.functions.Function;

public final class ChannelPresenterStringFunction1 implements Function {
    public static final ChannelPresenterStringFunction1 INSTANCE = new ChannelPresenterStringFunction1();

    private ChannelPresenterStringFunction1() {
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        return ChannelPresenter.getRecordList$lambda135((String) obj);
    }
}
