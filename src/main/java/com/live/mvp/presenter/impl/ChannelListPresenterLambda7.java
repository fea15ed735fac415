/*
 * Function holding one ChannelListPresenter that maps each List through
 * ChannelListPresenter.lambda7 with it. Unlike the stateless mappers, it needs a new object for
 * each presenter.
 */
package com.live.mvp.presenter.impl;

import io.reactivex.functions.Function;

import java.util.List;

public final class ChannelListPresenterLambda7 implements Function {
    public final ChannelListPresenter presenter;

    public ChannelListPresenterLambda7(ChannelListPresenter channelListPresenter) {
        this.presenter = channelListPresenter;
    }

    @Override
    public final Object apply(Object list) {
        return ChannelListPresenter.lambda7(this.presenter, (List) list);
    }
}
