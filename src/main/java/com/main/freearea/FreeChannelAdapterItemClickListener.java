/*
 * Binds a view holder and an adapter at construction, so each click reaches the static
 * FreeChannelAdapter.onItemClick with that holder, that adapter and the clicked view.
 */
package com.main.freearea;

import android.view.View;

import com.module.adapter.CommonViewHolder;

public final class FreeChannelAdapterItemClickListener implements View.OnClickListener {
   public final CommonViewHolder holder;
   public final FreeChannelAdapter adapter;

   public FreeChannelAdapterItemClickListener(CommonViewHolder holder, FreeChannelAdapter adapter) {
      this.holder = holder;
      this.adapter = adapter;
   }

   @Override
   public final void onClick(View view) {
      FreeChannelAdapter.onItemClick(holder, adapter, view);
   }
}
