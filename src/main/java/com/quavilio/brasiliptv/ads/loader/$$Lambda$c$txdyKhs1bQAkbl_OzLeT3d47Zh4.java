/*
 * Runnable bound to a LaunchPresenter, and running it calls a static LaunchPresenter method with
 * that presenter alone.
 */
package com.quavilio.brasiliptv.ads.loader;

public final /* synthetic */ class $$Lambda$c$txdyKhs1bQAkbl_OzLeT3d47Zh4 implements Runnable {
    public final /* synthetic */ LaunchPresenter f$0;

    public /* synthetic */ $$Lambda$c$txdyKhs1bQAkbl_OzLeT3d47Zh4(LaunchPresenter launchPresenter) {
        this.f$0 = launchPresenter;
    }

    @Override // java.lang.Runnable
    public final void run() {
        LaunchPresenter._lambda$txdyKhs1bQAkbl_OzLeT3d47Zh4(this.f$0);
    }
}
