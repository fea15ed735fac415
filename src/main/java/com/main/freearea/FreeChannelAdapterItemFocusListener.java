/*
 * Captures a view holder and an adapter at construction; each focus change then reaches the static
 * FreeChannelAdapter.onItemFocusChange with both, the view, and whether focus was gained (true) or
 * lost (false).
 */
package com.main.freearea;

import android.view.View;

import com.module.adapter.CommonViewHolder;

public final class FreeChannelAdapterItemFocusListener implements View.OnFocusChangeListener {
   public final CommonViewHolder holder;
   public final FreeChannelAdapter adapter;

   public FreeChannelAdapterItemFocusListener(CommonViewHolder holder, FreeChannelAdapter adapter) {
      this.holder = holder;
      this.adapter = adapter;
   }

   @Override
   public final void onFocusChange(View view, boolean hasFocus) {
      FreeChannelAdapter.onItemFocusChange(holder, adapter, view, hasFocus);
   }
}
