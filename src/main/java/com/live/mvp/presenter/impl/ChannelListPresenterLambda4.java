/*
 * RxJava Function bound to one ChannelListPresenter. Each List item goes with that presenter to
 * ChannelListPresenter.lambda4, whose return value becomes the mapped result.
 */
package com.live.mvp.presenter.impl;

import io.reactivex.functions.Function;

import java.util.List;

public final class ChannelListPresenterLambda4 implements Function {
    public final ChannelListPresenter presenter;

    public ChannelListPresenterLambda4(ChannelListPresenter channelListPresenter) {
        this.presenter = channelListPresenter;
    }

    @Override
    public final Object apply(Object list) {
        return ChannelListPresenter.lambda4(this.presenter, (List) list);
    }
}
