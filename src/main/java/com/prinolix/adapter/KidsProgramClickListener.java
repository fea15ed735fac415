/*
 * Click listener that ties one asset to a kids program row and, on click, calls the static
 * KidsProgramsAdapter.openDetails with the adapter, that asset and the clicked view.
 */
package com.prinolix.adapter;

import android.view.View;

import com.rentarex.result.AssetList;

public final class KidsProgramClickListener implements View.OnClickListener {

    public final KidsProgramsAdapter adapter;
    public final AssetList asset;

    public KidsProgramClickListener(KidsProgramsAdapter adapter, AssetList asset) {
        this.adapter = adapter;
        this.asset = asset;
    }

    @Override
    public void onClick(View v) {
        KidsProgramsAdapter.openDetails(adapter, asset, v);
    }
}
