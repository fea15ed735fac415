/*
 * Runnable bound to a LaunchPresenter that runs a different static LaunchPresenter method from the
 * other presenter-only Runnable.
 */
package com.quavilio.brasiliptv.ads.loader;

public final /* synthetic */ class $$Lambda$c$x1z7BSBad5SfooGvkaq8EaM1ciE implements Runnable {
    public final /* synthetic */ LaunchPresenter f$0;

    public /* synthetic */ $$Lambda$c$x1z7BSBad5SfooGvkaq8EaM1ciE(LaunchPresenter launchPresenter) {
        this.f$0 = launchPresenter;
    }

    @Override // java.lang.Runnable
    public final void run() {
        LaunchPresenter._lambda$x1z7BSBad5SfooGvkaq8EaM1ciE(this.f$0);
    }
}
