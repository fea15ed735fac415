/*
 * Callback contract with two methods: one gets key events on an asset row with its holder, one
 * gets a changed asset and its position.
 */
package com.prinolix.adapter;

import android.view.KeyEvent;
import android.view.View;

import com.module.adapter.CommonViewHolder;
import com.rentarex.result.AssetList;

public interface AssetListener {

    boolean onAssetKey(View v, int keyCode, KeyEvent event, CommonViewHolder holder);

    void onAssetChanged(AssetList assetList, int position);
}
