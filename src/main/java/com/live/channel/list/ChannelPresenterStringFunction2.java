/*
 * A stateless singleton Function. It casts each input to String and returns
 * ChannelPresenter.getRecordList$lambda106's result, reusing the single INSTANCE.
 */
package com.live.channel.list;

import io.reactivex.functions.Function;

public final class ChannelPresenterStringFunction2 implements Function {
    public static final ChannelPresenterStringFunction2 INSTANCE = new ChannelPresenterStringFunction2();

    private ChannelPresenterStringFunction2() {
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        return ChannelPresenter.getRecordList$lambda106((String) obj);
    }
}
