/*
 * Consumer bound to a LaunchPresenter that forwards each AnimationSpec value, together with the
 * presenter, to a static LaunchPresenter method.
 */
package com.quavilio.brasiliptv.ads.loader;

import io.reactivex.functions.Consumer;

public final /* synthetic */ class $$Lambda$c$KJAgEc79DbuhO9_$_lKtx_aVoeG44 implements Consumer {
    public final /* synthetic */ LaunchPresenter f$0;

    public /* synthetic */ $$Lambda$c$KJAgEc79DbuhO9_$_lKtx_aVoeG44(LaunchPresenter launchPresenter) {
        this.f$0 = launchPresenter;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // The value must be an AnimationSpec, which carries a started flag, a drawable and a
        // duration.
        LaunchPresenter._lambda$KJAgEc79DbuhO9_$_lKtx_aVoeG44(this.f$0, (AnimationSpec) obj);
    }
}
