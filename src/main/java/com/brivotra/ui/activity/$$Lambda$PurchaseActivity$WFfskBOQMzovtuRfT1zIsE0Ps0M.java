/*
 * Acts as an RxJava Consumer that receives Bitmap items and hands each one, with the captured
 * activity, to a static PurchaseActivity handler.
 */
package com.brivotra.ui.activity;

import android.graphics.Bitmap;

import io.reactivex.functions.Consumer;

/* compiled from: lambda */
public final /* synthetic */ class $$Lambda$PurchaseActivity$WFfskBOQMzovtuRfT1zIsE0Ps0M implements Consumer {
    public final /* synthetic */ PurchaseActivity f$0;

    public /* synthetic */ $$Lambda$PurchaseActivity$WFfskBOQMzovtuRfT1zIsE0Ps0M(PurchaseActivity purchaseActivity) {
        this.f$0 = purchaseActivity;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // Items arrive as Object and are cast to Bitmap; any other type would throw
        // ClassCastException here.
        PurchaseActivity._lambda$WFfskBOQMzovtuRfT1zIsE0Ps0M(this.f$0, (Bitmap) obj);
    }
}
