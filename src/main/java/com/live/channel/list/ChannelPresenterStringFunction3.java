/*
 * A stateless singleton Function. It casts each input to String and returns
 * ChannelPresenter.removePrograms$lambda49's result, reusing the single INSTANCE.
 */
package com.live.channel.list;

import io.reactivex.functions.Function;

public final class ChannelPresenterStringFunction3 implements Function {
    public static final ChannelPresenterStringFunction3 INSTANCE = new ChannelPresenterStringFunction3();

    private ChannelPresenterStringFunction3() {
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        return ChannelPresenter.removePrograms$lambda49((String) obj);
    }
}
