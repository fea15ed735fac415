/*
 * Stateless Consumer that casts each value to Throwable and hands it to
 * ChannelListPresenter.lambda3; a value that is not a Throwable fails with ClassCastException.
 */
package com.live.mvp.presenter.impl;

import io.reactivex.functions.Consumer;

public final class ChannelListPresenterLambda3 implements Consumer {
    public static final ChannelListPresenterLambda3 INSTANCE = new ChannelListPresenterLambda3();

    private ChannelListPresenterLambda3() {
    }

    @Override
    public final void accept(Object obj) {
        ChannelListPresenter.lambda3((Throwable) obj);
    }
}
