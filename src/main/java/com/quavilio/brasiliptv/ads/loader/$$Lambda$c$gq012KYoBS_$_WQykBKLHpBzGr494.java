/*
 * Consumer bound to a LaunchPresenter that passes each Boolean value, with the presenter, to a
 * static LaunchPresenter method and returns nothing.
 */
package com.quavilio.brasiliptv.ads.loader;

import io.reactivex.functions.Consumer;

public final /* synthetic */ class $$Lambda$c$gq012KYoBS_$_WQykBKLHpBzGr494 implements Consumer {
    public final /* synthetic */ LaunchPresenter f$0;

    public /* synthetic */ $$Lambda$c$gq012KYoBS_$_WQykBKLHpBzGr494(LaunchPresenter launchPresenter) {
        this.f$0 = launchPresenter;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // A null value passes the cast as null, and a non-Boolean value throws ClassCastException.
        LaunchPresenter._lambda$gq012KYoBS_$_WQykBKLHpBzGr494(this.f$0, (Boolean) obj);
    }
}
