/*
 * RxJava Consumer that captures a presenter and a boolean at construction. On each accepted item
 * it casts the item to List and calls ChannelListPresenter.lambda5 with all three.
 */
package com.live.mvp.presenter.impl;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class ChannelListPresenterLambda5 implements Consumer {
    public final ChannelListPresenter presenter;
    public final boolean flag;

    public ChannelListPresenterLambda5(ChannelListPresenter channelListPresenter, boolean flag) {
        this.presenter = channelListPresenter;
        this.flag = flag;
    }

    @Override
    public final void accept(Object list) {
        ChannelListPresenter.lambda5(this.presenter, this.flag, (List) list);
    }
}
