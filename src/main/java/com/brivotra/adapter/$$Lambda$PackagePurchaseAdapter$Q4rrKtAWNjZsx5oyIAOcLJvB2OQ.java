/*
 * Focus listener that holds a CommonViewHolder and a PackagePurchaseAdapter and sends each focus
 * change on its view to PackagePurchaseAdapter.lambda$convert$1.
 */
package com.brivotra.adapter;

import android.view.View;

import com.module.adapter.CommonViewHolder;

public final class $$Lambda$PackagePurchaseAdapter$Q4rrKtAWNjZsx5oyIAOcLJvB2OQ implements View.OnFocusChangeListener {
    public final CommonViewHolder f$0;
    public final PackagePurchaseAdapter f$1;

    public $$Lambda$PackagePurchaseAdapter$Q4rrKtAWNjZsx5oyIAOcLJvB2OQ(CommonViewHolder commonViewHolder, PackagePurchaseAdapter packagePurchaseAdapter) {
        this.f$0 = commonViewHolder;
        this.f$1 = packagePurchaseAdapter;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        // Holder comes first, then adapter, then the view and z, which is true when focus is
        // gained and false when it is lost.
        PackagePurchaseAdapter.lambda$convert$1(this.f$0, this.f$1, view, z);
    }
}
