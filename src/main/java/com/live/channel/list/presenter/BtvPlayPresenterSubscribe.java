/*
 * Subscription source that captures a BtvPlayPresenter, a String and an int. Each subscription
 * passes them, in that order and followed by the subscriber's emitter, to a static presenter
 * helper.
 */
package com.live.channel.list.presenter;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class BtvPlayPresenterSubscribe implements ObservableOnSubscribe {
    public final BtvPlayPresenter f$0;
    public final String f$1;
    /**
     * Holds a copied primitive, so the value is fixed when the source is built, not when a
     * subscriber arrives.
     */
    public final int f$2;

    public BtvPlayPresenterSubscribe(BtvPlayPresenter btvPlayPresenter, String str, int i) {
        this.f$0 = btvPlayPresenter;
        this.f$1 = str;
        this.f$2 = i;
    }

    @Override
    public final void subscribe(ObservableEmitter observableEmitter) {
        BtvPlayPresenter._lambda$4aConBYNz8zOmeyPeRE2N64J5Mw(this.f$0, this.f$1, this.f$2, observableEmitter);
    }
}
