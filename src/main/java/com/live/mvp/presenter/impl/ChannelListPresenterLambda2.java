/*
 * Stateless RxJava Function that passes each item, cast to List, to ChannelListPresenter.lambda2.
 * One shared INSTANCE serves every use because nothing is captured.
 */
package com.live.mvp.presenter.impl;

import io.reactivex.functions.Function;

import java.util.List;

public final class ChannelListPresenterLambda2 implements Function {
    public static final ChannelListPresenterLambda2 INSTANCE = new ChannelListPresenterLambda2();

    private ChannelListPresenterLambda2() {
    }

    @Override
    public final Object apply(Object list) {
        return ChannelListPresenter.lambda2((List) list);
    }
}
