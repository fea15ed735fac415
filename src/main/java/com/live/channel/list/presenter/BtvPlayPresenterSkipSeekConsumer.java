/*
 * RxJava Consumer shaped like the skip consumer, but it sends the captured BtvPlayPresenter and
 * each Integer item to a different static helper.
 */
package com.live.channel.list.presenter;

import io.reactivex.functions.Consumer;

public final class BtvPlayPresenterSkipSeekConsumer implements Consumer {
    public final BtvPlayPresenter f$0;

    public BtvPlayPresenterSkipSeekConsumer(BtvPlayPresenter btvPlayPresenter) {
        this.f$0 = btvPlayPresenter;
    }

    @Override
    public final void accept(Object obj) {
        BtvPlayPresenter._lambda$sC0t70QotBLadiofsEvzQ07_VTo(this.f$0, (Integer) obj);
    }
}
