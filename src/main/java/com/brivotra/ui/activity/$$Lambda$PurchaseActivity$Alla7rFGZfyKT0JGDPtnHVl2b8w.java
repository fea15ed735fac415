/*
 * Forwards each click to a static PurchaseActivity handler with the captured activity and the
 * clicked view.
 */
package com.brivotra.ui.activity;

import android.view.View;

/* compiled from: lambda */
public final /* synthetic */ class $$Lambda$PurchaseActivity$Alla7rFGZfyKT0JGDPtnHVl2b8w implements View.OnClickListener {
    /**
     * Holding this reference keeps the activity reachable for as long as the view holds the
     * listener.
     */
    public final /* synthetic */ PurchaseActivity f$0;

    public /* synthetic */ $$Lambda$PurchaseActivity$Alla7rFGZfyKT0JGDPtnHVl2b8w(PurchaseActivity purchaseActivity) {
        this.f$0 = purchaseActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PurchaseActivity._lambda$Alla7rFGZfyKT0JGDPtnHVl2b8w(this.f$0, view);
    }
}
