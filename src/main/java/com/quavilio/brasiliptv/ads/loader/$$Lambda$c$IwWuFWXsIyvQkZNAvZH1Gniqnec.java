/*
 * RxJava Function that maps a String to whatever a static LaunchPresenter method returns for the
 * bound presenter and that String.
 */
package com.quavilio.brasiliptv.ads.loader;

import io.reactivex.functions.Function;

public final /* synthetic */ class $$Lambda$c$IwWuFWXsIyvQkZNAvZH1Gniqnec implements Function {
    public final /* synthetic */ LaunchPresenter f$0;

    public /* synthetic */ $$Lambda$c$IwWuFWXsIyvQkZNAvZH1Gniqnec(LaunchPresenter launchPresenter) {
        this.f$0 = launchPresenter;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        // The result is returned as-is, so its type is set by the LaunchPresenter method.
        return LaunchPresenter._lambda$IwWuFWXsIyvQkZNAvZH1Gniqnec(this.f$0, (String) obj);
    }
}
