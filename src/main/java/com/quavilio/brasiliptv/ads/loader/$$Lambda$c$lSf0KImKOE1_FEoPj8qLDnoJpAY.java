/*
 * Stateless Consumer that sends each Throwable to one static LaunchPresenter method, and it is
 * used through its shared INSTANCE.
 */
package com.quavilio.brasiliptv.ads.loader;

import io.reactivex.functions.Consumer;

public final /* synthetic */ class $$Lambda$c$lSf0KImKOE1_FEoPj8qLDnoJpAY implements Consumer {
    public static final /* synthetic */ $$Lambda$c$lSf0KImKOE1_FEoPj8qLDnoJpAY INSTANCE = new $$Lambda$c$lSf0KImKOE1_FEoPj8qLDnoJpAY();

    private /* synthetic */ $$Lambda$c$lSf0KImKOE1_FEoPj8qLDnoJpAY() {
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // Only the target method differs from the other Throwable consumers in this package.
        LaunchPresenter._lambda$lSf0KImKOE1_FEoPj8qLDnoJpAY((Throwable) obj);
    }
}
