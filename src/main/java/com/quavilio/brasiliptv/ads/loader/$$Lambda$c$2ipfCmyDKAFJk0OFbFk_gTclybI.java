/*
 * Captures a LaunchPresenter so that RxJava can run a static LaunchPresenter method on it as an
 * Action, which takes no input and returns nothing.
 */
package com.quavilio.brasiliptv.ads.loader;

import io.reactivex.functions.Action;

public final /* synthetic */ class $$Lambda$c$2ipfCmyDKAFJk0OFbFk_gTclybI implements Action {
    public final /* synthetic */ LaunchPresenter f$0;

    public /* synthetic */ $$Lambda$c$2ipfCmyDKAFJk0OFbFk_gTclybI(LaunchPresenter launchPresenter) {
        this.f$0 = launchPresenter;
    }

    @Override // io.reactivex.functions.Action
    public final void run() {
        LaunchPresenter._lambda$2ipfCmyDKAFJk0OFbFk_gTclybI(this.f$0);
    }
}
