/*
 * RxJava Consumer bound to one BtvPlayPresenter. It casts each item to Integer and passes the
 * presenter and that Integer to a static helper on the same class.
 */
package com.live.channel.list.presenter;

import io.reactivex.functions.Consumer;

public final class BtvPlayPresenterSkipConsumer implements Consumer {
    public final BtvPlayPresenter f$0;

    public BtvPlayPresenterSkipConsumer(BtvPlayPresenter btvPlayPresenter) {
        this.f$0 = btvPlayPresenter;
    }

    @Override
    public final void accept(Object obj) {
        BtvPlayPresenter._lambda$rPGKBjT_$_NefTNHM0Awu_4LZ_ymk(this.f$0, (Integer) obj);
    }
}
