/*
 * Passes focus gains and losses on a view to a static PurchaseActivity handler, along with the
 * activity stored at construction.
 */
package com.brivotra.ui.activity;

import android.view.View;

/* compiled from: lambda */
public final /* synthetic */ class $$Lambda$PurchaseActivity$VjAHe9afs864NjEuGukxE4kr3p4 implements View.OnFocusChangeListener {
    public final /* synthetic */ PurchaseActivity f$0;

    public /* synthetic */ $$Lambda$PurchaseActivity$VjAHe9afs864NjEuGukxE4kr3p4(PurchaseActivity purchaseActivity) {
        this.f$0 = purchaseActivity;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        // z is true when the view has just gained focus and false when it lost it.
        PurchaseActivity._lambda$VjAHe9afs864NjEuGukxE4kr3p4(this.f$0, view, z);
    }
}
