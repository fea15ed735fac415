/*
 * Runnable that stores a presenter and an int position when built. Each time it runs, it calls
 * LiveEpgPresenter.lambda22 with those two values.
 */
package com.live.mvp.presenter.impl;

public final class LiveEpgPresenterLambda22 implements Runnable {
    public final LiveEpgPresenter presenter;
    public final int position;

    public LiveEpgPresenterLambda22(LiveEpgPresenter liveEpgPresenter, int position) {
        this.presenter = liveEpgPresenter;
        this.position = position;
    }

    @Override
    public final void run() {
        LiveEpgPresenter.lambda22(this.presenter, this.position);
    }
}
