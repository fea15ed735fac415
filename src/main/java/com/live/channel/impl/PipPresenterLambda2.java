/*
 * Stateless error Consumer that passes each Throwable to PipPresenter.onPipVideoInfoError; one
 * shared INSTANCE serves every stream.
 */
package com.live.channel.impl;

import io.reactivex.functions.Consumer;

public final class PipPresenterLambda2 implements Consumer {
    public static final PipPresenterLambda2 INSTANCE = new PipPresenterLambda2();

    private PipPresenterLambda2() {
    }

    @Override
    public final void accept(Object obj) {
        PipPresenter.onPipVideoInfoError((Throwable) obj);
    }
}
