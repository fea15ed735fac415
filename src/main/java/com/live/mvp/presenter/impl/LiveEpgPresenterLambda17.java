/*
 * Consumer that captures a boolean and an EpgListener rather than a presenter.
 * LiveEpgPresenter.lambda17 receives both with each ArrayList item, and this object holds no
 * reference to any presenter.
 */
package com.live.mvp.presenter.impl;

import com.live.view.player.EpgListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public final class LiveEpgPresenterLambda17 implements Consumer {
    public final boolean flag;
    public final EpgListener listener;

    public LiveEpgPresenterLambda17(boolean flag, EpgListener epgListener) {
        this.flag = flag;
        this.listener = epgListener;
    }

    @Override
    public final void accept(Object epgArrayList) {
        LiveEpgPresenter.lambda17(this.flag, this.listener, (ArrayList) epgArrayList);
    }
}
