/*
 * An RxJava Consumer that holds a Kotlin Function1 callback. Each delivered Integer is cast and
 * handed, with that callback, to LivePlayPresenter.fetchNextEpisodes$lambda6.
 */
package com.live.channel.list;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class LivePlayPresenterIntegerConsumer3 implements Consumer {
    public final Function1 callback;

    public LivePlayPresenterIntegerConsumer3(Function1 function1) {
        this.callback = function1;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        LivePlayPresenter.fetchNextEpisodes$lambda6(this.callback, (Integer) obj);
    }
}
