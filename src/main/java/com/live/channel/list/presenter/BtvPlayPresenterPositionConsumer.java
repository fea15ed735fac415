/*
 * RxJava Consumer that passes each Integer item, together with the Kotlin Function1 captured at
 * construction, to a static BtvPlayPresenter helper.
 */
package com.live.channel.list.presenter;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class BtvPlayPresenterPositionConsumer implements Consumer {
    /**
     * Fixed once built; a different callback needs a new consumer.
     */
    public final Function1 f$0;

    public BtvPlayPresenterPositionConsumer(Function1 function1) {
        this.f$0 = function1;
    }

    @Override
    public final void accept(Object obj) {
        BtvPlayPresenter._lambda$N_Y676P5R8h8hk8dXl_Ap00ubSg(this.f$0, (Integer) obj);
    }
}
