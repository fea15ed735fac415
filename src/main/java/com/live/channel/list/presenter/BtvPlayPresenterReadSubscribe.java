/*
 * Subscription source for an RxJava Observable. For each subscription it hands the captured
 * String, the captured BtvPlayPresenter and that subscriber's emitter to a static presenter
 * helper. Nothing is emitted directly here.
 */
package com.live.channel.list.presenter;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class BtvPlayPresenterReadSubscribe implements ObservableOnSubscribe {
    public final String f$0;
    public final BtvPlayPresenter f$1;

    public BtvPlayPresenterReadSubscribe(String str, BtvPlayPresenter btvPlayPresenter) {
        this.f$0 = str;
        this.f$1 = btvPlayPresenter;
    }

    @Override
    public final void subscribe(ObservableEmitter observableEmitter) {
        // RxJava calls this once per subscriber, so the helper's work repeats for every
        // subscription rather than being shared. The String is passed before the presenter.
        BtvPlayPresenter._lambda$VT32S8m4YFGWNokBI9aAP9RtaE0(this.f$0, this.f$1, observableEmitter);
    }
}
