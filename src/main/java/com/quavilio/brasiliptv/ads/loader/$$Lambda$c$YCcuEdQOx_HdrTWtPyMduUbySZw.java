/*
 * Acts as the source of an RxJava Observable. On each subscription it hands the subscriber's
 * emitter and the bound LaunchPresenter to a static LaunchPresenter method.
 */
package com.quavilio.brasiliptv.ads.loader;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final /* synthetic */ class $$Lambda$c$YCcuEdQOx_HdrTWtPyMduUbySZw implements ObservableOnSubscribe {
    public final /* synthetic */ LaunchPresenter f$0;

    public /* synthetic */ $$Lambda$c$YCcuEdQOx_HdrTWtPyMduUbySZw(LaunchPresenter launchPresenter) {
        this.f$0 = launchPresenter;
    }

    @Override // io.reactivex.ObservableOnSubscribe
    public final void subscribe(ObservableEmitter observableEmitter) {
        // Runs once per subscription, so each new subscriber triggers the call again with its own
        // emitter.
        LaunchPresenter._lambda$YCcuEdQOx_HdrTWtPyMduUbySZw(this.f$0, observableEmitter);
    }
}
