/*
 * Consumer bound to one LaunchPresenter that passes each String value, together with that
 * presenter, to a static LaunchPresenter method.
 */
package com.quavilio.brasiliptv.ads.loader;

import io.reactivex.functions.Consumer;

public final /* synthetic */ class $$Lambda$c$GsBH1_$_CDE_8le7SDWBoXRsdrCYA implements Consumer {
    public final /* synthetic */ LaunchPresenter f$0;

    public /* synthetic */ $$Lambda$c$GsBH1_$_CDE_8le7SDWBoXRsdrCYA(LaunchPresenter launchPresenter) {
        this.f$0 = launchPresenter;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // A null value passes the cast as null, while a non-String value throws
        // ClassCastException.
        LaunchPresenter._lambda$GsBH1_$_CDE_8le7SDWBoXRsdrCYA(this.f$0, (String) obj);
    }
}
