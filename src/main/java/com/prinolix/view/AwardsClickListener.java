/*
 * Click listener that binds one AssetData to a left panel and, on each click, passes both plus the
 * clicked view to VodDetailLeftPanel.onAwardsClicked. The asset is fixed at creation, so showing
 * another asset needs a new listener.
 */
package com.prinolix.view;

import android.view.View;

import com.rentarex.result.AssetData;

public final class AwardsClickListener implements View.OnClickListener {
    public final VodDetailLeftPanel owner;
    public final AssetData assetData;

    public AwardsClickListener(VodDetailLeftPanel owner, AssetData assetData) {
        this.owner = owner;
        this.assetData = assetData;
    }

    @Override
    public final void onClick(View view) {
        VodDetailLeftPanel.onAwardsClicked(this.owner, this.assetData, view);
    }
}
