/*
 * An RxJava Consumer that holds a StreamMode and a LivePlayPresenter. Each delivered Integer is
 * forwarded with both to refreshPlayModel$lambda96.
 */
package com.live.channel.list;

import io.reactivex.functions.Consumer;

import com.player.model.StreamMode;

public final class LivePlayPresenterIntegerConsumer1 implements Consumer {
    public final StreamMode streamMode;
    public final LivePlayPresenter presenter;

    public LivePlayPresenterIntegerConsumer1(StreamMode streamMode, LivePlayPresenter livePlayPresenter) {
        this.streamMode = streamMode;
        this.presenter = livePlayPresenter;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // The stream mode chosen at construction is applied to every Integer this consumer
        // receives. A non-Integer value throws ClassCastException.
        LivePlayPresenter.refreshPlayModel$lambda96(this.streamMode, this.presenter, (Integer) obj);
    }
}
