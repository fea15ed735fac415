/*
 * A stateless singleton Function. It casts each input to List and returns
 * LivePlayPresenter.preparePlayFavorite$lambda84's result, reusing the one INSTANCE.
 */
package com.live.channel.list;

import io.reactivex.functions.Function;

import java.util.List;

public final class LivePlayPresenterListMapper implements Function {
    public static final LivePlayPresenterListMapper INSTANCE = new LivePlayPresenterListMapper();

    private LivePlayPresenterListMapper() {
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        return LivePlayPresenter.preparePlayFavorite$lambda84((List) obj);
    }
}
