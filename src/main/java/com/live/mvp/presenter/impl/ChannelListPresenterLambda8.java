/*
 * Stateless Consumer that casts each received value to Throwable and passes it to
 * ChannelListPresenter.lambda8; INSTANCE is its sole object.
 */
package com.live.mvp.presenter.impl;

import io.reactivex.functions.Consumer;

public final class ChannelListPresenterLambda8 implements Consumer {
    public static final ChannelListPresenterLambda8 INSTANCE = new ChannelListPresenterLambda8();

    private ChannelListPresenterLambda8() {
    }

    @Override
    public final void accept(Object obj) {
        ChannelListPresenter.lambda8((Throwable) obj);
    }
}
