/*
 * An RxJava Consumer bound to one LivePlayPresenter. Each delivered value is cast to List and
 * passed with the presenter to queryAllChannels$lambda114.
 */
package com.live.channel.list;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class LivePlayPresenterItemsConsumer implements Consumer {
    public final LivePlayPresenter presenter;

    public LivePlayPresenterItemsConsumer(LivePlayPresenter livePlayPresenter) {
        this.presenter = livePlayPresenter;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // Only the raw List type is checked, so the element types are not verified here.
        LivePlayPresenter.queryAllChannels$lambda114(this.presenter, (List) obj);
    }
}
