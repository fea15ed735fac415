/*
 * Calls a static PurchaseActivity handler on every click, passing the activity held since
 * construction and the clicked view.
 */
package com.brivotra.ui.activity;

import android.view.View;

/* compiled from: lambda */
public final /* synthetic */ class $$Lambda$PurchaseActivity$kfAUQAJ6qaRGxi0TFt0xjkQl8GI implements View.OnClickListener {
    public final /* synthetic */ PurchaseActivity f$0;

    public /* synthetic */ $$Lambda$PurchaseActivity$kfAUQAJ6qaRGxi0TFt0xjkQl8GI(PurchaseActivity purchaseActivity) {
        this.f$0 = purchaseActivity;
    }

    /**
     * Android delivers click callbacks on the main thread, so the handler runs there.
     */
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PurchaseActivity._lambda$kfAUQAJ6qaRGxi0TFt0xjkQl8GI(this.f$0, view);
    }
}
