/*
 * Subscription source that holds a BtvPlayPresenter and a String. Each subscription forwards both,
 * with that subscriber's emitter, to a static presenter helper. Unlike the read source, the
 * presenter comes first.
 */
package com.live.channel.list.presenter;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class BtvPlayPresenterSubscribeRecord implements ObservableOnSubscribe {
    public final BtvPlayPresenter f$0;
    public final String f$1;

    public BtvPlayPresenterSubscribeRecord(BtvPlayPresenter btvPlayPresenter, String str) {
        this.f$0 = btvPlayPresenter;
        this.f$1 = str;
    }

    @Override
    public final void subscribe(ObservableEmitter observableEmitter) {
        BtvPlayPresenter._lambda$iLnuPInRheWkZmvY_47GrdTZ26o(this.f$0, this.f$1, observableEmitter);
    }
}
