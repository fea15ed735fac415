/*
 * Click listener for one search result row that captures the adapter, the row's asset and its
 * holder, and on click calls the static VodSearchAdapter.onItemClick with them and the clicked
 * view.
 */
package com.prinolix.adapter;

import android.view.View;

import com.module.adapter.CommonViewHolder;
import com.rentarex.result.AssetList;

public final class SearchClickListener implements View.OnClickListener {

    public final VodSearchAdapter adapter;
    public final AssetList asset;
    public final CommonViewHolder holder;

    public SearchClickListener(VodSearchAdapter adapter, AssetList asset, CommonViewHolder holder) {
        this.adapter = adapter;
        this.asset = asset;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        VodSearchAdapter.onItemClick(adapter, asset, holder, v);
    }
}
