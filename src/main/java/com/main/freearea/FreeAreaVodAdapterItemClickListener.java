package com.main.freearea;

import android.view.View;

import com.module.adapter.CommonViewHolder;
import com.rentarex.result.AssetList;

/**
 * Also fixes the asset at construction; the adapter's click handler gets that asset together with
 * the holder.
 */
public final class FreeAreaVodAdapterItemClickListener implements View.OnClickListener {
   public final CommonViewHolder holder;
   public final FreeAreaVodAdapter adapter;
   public final AssetList asset;

   public FreeAreaVodAdapterItemClickListener(CommonViewHolder holder, FreeAreaVodAdapter adapter, AssetList asset) {
      this.holder = holder;
      this.adapter = adapter;
      this.asset = asset;
   }

   @Override
   public final void onClick(View view) {
      adapter.handleItemClick(holder, asset, view);
   }
}
