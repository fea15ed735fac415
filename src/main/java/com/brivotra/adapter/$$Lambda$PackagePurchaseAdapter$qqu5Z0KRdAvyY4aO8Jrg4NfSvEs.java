/*
 * Click listener that holds a PackagePurchaseAdapter, a CommonViewHolder and one PackageInfo, and
 * passes all three, with the clicked view, to PackagePurchaseAdapter.lambda$null$0.
 */
package com.brivotra.adapter;

import android.view.View;

import com.module.adapter.CommonViewHolder;
import com.rentarex.result.PackageInfo;

public final class $$Lambda$PackagePurchaseAdapter$qqu5Z0KRdAvyY4aO8Jrg4NfSvEs implements View.OnClickListener {
    public final PackagePurchaseAdapter f$0;
    public final CommonViewHolder f$1;
    /**
     * All three fields are final, so a click always reports the holder and package given at
     * construction, even if the view is later shown with other data.
     */
    public final PackageInfo f$2;

    public $$Lambda$PackagePurchaseAdapter$qqu5Z0KRdAvyY4aO8Jrg4NfSvEs(PackagePurchaseAdapter packagePurchaseAdapter, CommonViewHolder commonViewHolder, PackageInfo packageInfo) {
        this.f$0 = packagePurchaseAdapter;
        this.f$1 = commonViewHolder;
        this.f$2 = packageInfo;
    }

    @Override
    public final void onClick(View view) {
        PackagePurchaseAdapter.lambda$null$0(this.f$0, this.f$1, this.f$2, view);
    }
}
