/*
 * Stateless ObservableOnSubscribe that, on every subscription, hands the subscriber's emitter
 * straight to LiveEpgPresenter.lambda21, so that method alone determines what is emitted.
 */
package com.live.mvp.presenter.impl;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class LiveEpgPresenterLambda21 implements ObservableOnSubscribe {
    public static final LiveEpgPresenterLambda21 INSTANCE = new LiveEpgPresenterLambda21();

    private LiveEpgPresenterLambda21() {
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        LiveEpgPresenter.lambda21(emitter);
    }
}
