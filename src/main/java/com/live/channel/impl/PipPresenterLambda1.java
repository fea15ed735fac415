/*
 * RxJava Consumer that hands each emitted PipVideoInfo to PipPresenter.onPipVideoInfo, together
 * with the presenter and the PipVideoInfo captured at construction.
 */
package com.live.channel.impl;

import com.module.bean.PipVideoInfo;

import io.reactivex.functions.Consumer;

public final class PipPresenterLambda1 implements Consumer {
    public final PipPresenter f$0;
    public final PipVideoInfo f$1;

    public PipPresenterLambda1(PipPresenter pipPresenter, PipVideoInfo pipVideoInfo) {
        this.f$0 = pipPresenter;
        this.f$1 = pipVideoInfo;
    }

    @Override
    public final void accept(Object obj) {
        // The cast throws ClassCastException if the stream emits anything other than a
        // PipVideoInfo.
        PipPresenter.onPipVideoInfo(this.f$0, this.f$1, (PipVideoInfo) obj);
    }
}
