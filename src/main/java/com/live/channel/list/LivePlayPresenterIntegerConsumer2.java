/*
 * An RxJava Consumer bound to one LivePlayPresenter. Each delivered value is cast to Integer and
 * passed with the presenter to timeShiftChannel$lambda109.
 */
package com.live.channel.list;

import io.reactivex.functions.Consumer;

public final class LivePlayPresenterIntegerConsumer2 implements Consumer {
    public final LivePlayPresenter presenter;

    public LivePlayPresenterIntegerConsumer2(LivePlayPresenter livePlayPresenter) {
        this.presenter = livePlayPresenter;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        LivePlayPresenter.timeShiftChannel$lambda109(this.presenter, (Integer) obj);
    }
}
