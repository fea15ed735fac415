/*
 * ObservableOnSubscribe that captures a LaunchPresenter and a String. On every subscription it
 * passes both, along with the subscriber's emitter, to a static LaunchPresenter method.
 */
package com.quavilio.brasiliptv.ads.loader;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final /* synthetic */ class $$Lambda$c$sWjaT9YSFXF498En8y0xlv_$_9AcU implements ObservableOnSubscribe {
    public final /* synthetic */ LaunchPresenter f$0;
    /**
     * The String is fixed at construction, so each subscription works with the same value.
     */
    public final /* synthetic */ String f$1;

    public /* synthetic */ $$Lambda$c$sWjaT9YSFXF498En8y0xlv_$_9AcU(LaunchPresenter launchPresenter, String str) {
        this.f$0 = launchPresenter;
        this.f$1 = str;
    }

    @Override // io.reactivex.ObservableOnSubscribe
    public final void subscribe(ObservableEmitter observableEmitter) {
        // Runs again for every new subscriber, each time with that subscriber's own emitter.
        LaunchPresenter._lambda$sWjaT9YSFXF498En8y0xlv_$_9AcU(this.f$0, this.f$1, observableEmitter);
    }
}
