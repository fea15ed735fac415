/*
 * Wraps a call to a static PurchaseActivity handler as a Runnable, so it can be posted or
 * scheduled with the captured activity as its only argument.
 */
package com.brivotra.ui.activity;

/* compiled from: lambda */
public final /* synthetic */ class $$Lambda$PurchaseActivity$AMOhwidK2QZfVMdRInTu43uKZYQ implements Runnable {
    public final /* synthetic */ PurchaseActivity f$0;

    public /* synthetic */ $$Lambda$PurchaseActivity$AMOhwidK2QZfVMdRInTu43uKZYQ(PurchaseActivity purchaseActivity) {
        this.f$0 = purchaseActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PurchaseActivity._lambda$AMOhwidK2QZfVMdRInTu43uKZYQ(this.f$0);
    }
}
