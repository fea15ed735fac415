/*
 * Stateless RxJava Consumer, used through its single INSTANCE. It casts each item to Throwable and
 * hands it to a second static BtvPlayPresenter helper, separate from the first error consumer's.
 */
package com.live.channel.list.presenter;

import io.reactivex.functions.Consumer;

public final class BtvPlayPresenterErrorConsumer2 implements Consumer {
    public static final BtvPlayPresenterErrorConsumer2 INSTANCE = new BtvPlayPresenterErrorConsumer2();

    private BtvPlayPresenterErrorConsumer2() {
    }

    @Override
    public final void accept(Object obj) {
        BtvPlayPresenter._lambda$xSp4XRqU6oI8UXY_8xzjCH72ja0((Throwable) obj);
    }
}
