/*
 * Stateless Consumer that sends each Throwable to a static LaunchPresenter method, and it is used
 * through its shared INSTANCE.
 */
package com.quavilio.brasiliptv.ads.loader;

import io.reactivex.functions.Consumer;

public final /* synthetic */ class $$Lambda$c$nKbYbfYqx_$_xOsDEO2QuifrxKSRs implements Consumer {
    public static final /* synthetic */ $$Lambda$c$nKbYbfYqx_$_xOsDEO2QuifrxKSRs INSTANCE = new $$Lambda$c$nKbYbfYqx_$_xOsDEO2QuifrxKSRs();

    private /* synthetic */ $$Lambda$c$nKbYbfYqx_$_xOsDEO2QuifrxKSRs() {
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // A value that is not a Throwable fails the cast with ClassCastException.
        LaunchPresenter._lambda$nKbYbfYqx_$_xOsDEO2QuifrxKSRs((Throwable) obj);
    }
}
