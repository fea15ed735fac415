/*
 * A stateless singleton Function. It casts each input to Long and returns
 * ChannelPresenter.removePrograms$lambda66's result, and it shares one INSTANCE across all uses.
 */
package com.live.channel.list;

import io.reactivex.functions.Function;

public final class ChannelPresenterLongFunction implements Function {
    public static final ChannelPresenterLongFunction INSTANCE = new ChannelPresenterLongFunction();

    private ChannelPresenterLongFunction() {
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        return ChannelPresenter.removePrograms$lambda66((Long) obj);
    }
}
