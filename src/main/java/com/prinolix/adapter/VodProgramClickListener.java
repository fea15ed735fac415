/*
 * Click listener that ties one asset to a VOD program row and on click calls the static
 * VodProgramsAdapter.onItemClick with the adapter, asset and view.
 */
package com.prinolix.adapter;

import android.view.View;

import com.rentarex.result.AssetList;

public final class VodProgramClickListener implements View.OnClickListener {

    public final VodProgramsAdapter adapter;
    public final AssetList asset;

    public VodProgramClickListener(VodProgramsAdapter adapter, AssetList asset) {
        this.adapter = adapter;
        this.asset = asset;
    }

    @Override
    public void onClick(View v) {

        VodProgramsAdapter.onItemClick(adapter, asset, v);
    }
}
