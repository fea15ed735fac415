/*
 * Adapts RxJava's ObservableOnSubscribe to ChannelListPresenter.lambda1. It binds a presenter and
 * a position at construction, and each subscription passes both along with that subscriber's
 * emitter.
 */
package com.live.mvp.presenter.impl;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class ChannelListPresenterLambda1 implements ObservableOnSubscribe {
    public final ChannelListPresenter presenter;
    public final int position;

    public ChannelListPresenterLambda1(ChannelListPresenter channelListPresenter, int position) {
        this.presenter = channelListPresenter;
        this.position = position;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        ChannelListPresenter.lambda1(this.presenter, this.position, emitter);
    }
}
