/*
 * Relays focus changes on a view to a static PurchaseActivity handler, supplying the activity
 * stored when the listener was created.
 */
package com.brivotra.ui.activity;

import android.view.View;

/* compiled from: lambda */
public final /* synthetic */ class $$Lambda$PurchaseActivity$XA4fpRI0L128N4spvGmV3YLD_rE implements View.OnFocusChangeListener {
    /**
     * Final and set once, so every callback targets the same activity.
     */
    public final /* synthetic */ PurchaseActivity f$0;

    public /* synthetic */ $$Lambda$PurchaseActivity$XA4fpRI0L128N4spvGmV3YLD_rE(PurchaseActivity purchaseActivity) {
        this.f$0 = purchaseActivity;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        PurchaseActivity._lambda$XA4fpRI0L128N4spvGmV3YLD_rE(this.f$0, view, z);
    }
}
