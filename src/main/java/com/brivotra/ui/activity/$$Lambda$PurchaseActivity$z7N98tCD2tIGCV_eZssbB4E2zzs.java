/*
 * Stateless RxJava Consumer that hands each Throwable it receives to a static PurchaseActivity
 * handler, needing no activity reference.
 */
package com.brivotra.ui.activity;

import io.reactivex.functions.Consumer;

/* compiled from: lambda */
public final /* synthetic */ class $$Lambda$PurchaseActivity$z7N98tCD2tIGCV_eZssbB4E2zzs implements Consumer {
    /**
     * A single reused instance, since the consumer captures no state.
     */
    public static final /* synthetic */ $$Lambda$PurchaseActivity$z7N98tCD2tIGCV_eZssbB4E2zzs INSTANCE = new $$Lambda$PurchaseActivity$z7N98tCD2tIGCV_eZssbB4E2zzs();

    private /* synthetic */ $$Lambda$PurchaseActivity$z7N98tCD2tIGCV_eZssbB4E2zzs() {
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // Each item arrives as Object and is cast to Throwable before the call.
        PurchaseActivity._lambda$z7N98tCD2tIGCV_eZssbB4E2zzs((Throwable) obj);
    }
}
