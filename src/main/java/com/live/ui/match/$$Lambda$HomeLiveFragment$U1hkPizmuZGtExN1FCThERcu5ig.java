/*
 * Error callback for an RxJava stream that hands each Throwable it receives to a static
 * HomeLiveFragment handler.
 */
package com.live.ui.match;

import io.reactivex.functions.Consumer;

public final /* synthetic */ class $$Lambda$HomeLiveFragment$U1hkPizmuZGtExN1FCThERcu5ig implements Consumer {
    /**
     * Captures nothing, so one shared instance serves every subscription.
     */
    public static final /* synthetic */ $$Lambda$HomeLiveFragment$U1hkPizmuZGtExN1FCThERcu5ig INSTANCE = new $$Lambda$HomeLiveFragment$U1hkPizmuZGtExN1FCThERcu5ig();

    private /* synthetic */ $$Lambda$HomeLiveFragment$U1hkPizmuZGtExN1FCThERcu5ig() {
    }

    @Override
    public final void accept(Object obj) {
        HomeLiveFragment._lambda$U1hkPizmuZGtExN1FCThERcu5ig((Throwable) obj);
    }
}
