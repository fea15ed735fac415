/*
 * An RxJava Function bound to one LivePlayPresenter. apply casts its input to ArrayList and
 * returns whatever preparePlayFavorite$lambda85 produces for that presenter and list.
 */
package com.live.channel.list;

import io.reactivex.functions.Function;

import java.util.ArrayList;

public final class LivePlayPresenterListFunction implements Function {
    public final LivePlayPresenter presenter;

    public LivePlayPresenterListFunction(LivePlayPresenter livePlayPresenter) {
        this.presenter = livePlayPresenter;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        // Other List types are rejected by this cast with ClassCastException.
        return LivePlayPresenter.preparePlayFavorite$lambda85(this.presenter, (ArrayList) obj);
    }
}
