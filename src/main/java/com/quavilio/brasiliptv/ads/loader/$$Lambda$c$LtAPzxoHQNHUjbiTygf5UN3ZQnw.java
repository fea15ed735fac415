/*
 * Runnable that captures a LaunchPresenter and an AdInfo and, when run, passes both to a static
 * LaunchPresenter method.
 */
package com.quavilio.brasiliptv.ads.loader;

import com.jalbevan.bean.AdInfo;

public final /* synthetic */ class $$Lambda$c$LtAPzxoHQNHUjbiTygf5UN3ZQnw implements Runnable {
    public final /* synthetic */ LaunchPresenter f$0;
    /**
     * Fixed at construction, so run() always receives this same AdInfo object, whenever it
     * executes.
     */
    public final /* synthetic */ AdInfo f$1;

    public /* synthetic */ $$Lambda$c$LtAPzxoHQNHUjbiTygf5UN3ZQnw(LaunchPresenter launchPresenter, AdInfo adInfo) {
        this.f$0 = launchPresenter;
        this.f$1 = adInfo;
    }

    @Override // java.lang.Runnable
    public final void run() {
        LaunchPresenter._lambda$LtAPzxoHQNHUjbiTygf5UN3ZQnw(this.f$0, this.f$1);
    }
}
