/*
 * Stateless Function that forwards each item, cast to List, to ChannelListPresenter.lambda6 and
 * returns its result; the private constructor keeps INSTANCE as the only object.
 */
package com.live.mvp.presenter.impl;

import io.reactivex.functions.Function;

import java.util.List;

public final class ChannelListPresenterLambda6 implements Function {
    public static final ChannelListPresenterLambda6 INSTANCE = new ChannelListPresenterLambda6();

    private ChannelListPresenterLambda6() {
    }

    @Override
    public final Object apply(Object list) {
        return ChannelListPresenter.lambda6((List) list);
    }
}
