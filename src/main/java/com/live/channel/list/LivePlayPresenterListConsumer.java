/*
 * An RxJava Consumer bound to one LivePlayPresenter. Each delivered value is cast to ArrayList and
 * passed with the presenter to preparePlayFavorite$lambda88.
 */
package com.live.channel.list;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public final class LivePlayPresenterListConsumer implements Consumer {
    public final LivePlayPresenter presenter;

    public LivePlayPresenterListConsumer(LivePlayPresenter livePlayPresenter) {
        this.presenter = livePlayPresenter;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // Any value that is not an ArrayList, including other List types, throws
        // ClassCastException.
        LivePlayPresenter.preparePlayFavorite$lambda88(this.presenter, (ArrayList) obj);
    }
}
