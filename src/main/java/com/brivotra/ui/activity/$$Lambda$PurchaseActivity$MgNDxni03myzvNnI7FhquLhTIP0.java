/*
 * Bridges clicks on a view to a static PurchaseActivity handler, supplying the activity captured
 * in the constructor and the clicked view.
 */
package com.brivotra.ui.activity;

import android.view.View;

/* compiled from: lambda */
public final /* synthetic */ class $$Lambda$PurchaseActivity$MgNDxni03myzvNnI7FhquLhTIP0 implements View.OnClickListener {
    public final /* synthetic */ PurchaseActivity f$0;

    public /* synthetic */ $$Lambda$PurchaseActivity$MgNDxni03myzvNnI7FhquLhTIP0(PurchaseActivity purchaseActivity) {
        this.f$0 = purchaseActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Returns nothing itself; any effect of the click comes from the handler.
        PurchaseActivity._lambda$MgNDxni03myzvNnI7FhquLhTIP0(this.f$0, view);
    }
}
