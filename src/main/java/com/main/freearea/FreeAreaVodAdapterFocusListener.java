package com.main.freearea;

import android.view.View;

import com.module.adapter.CommonViewHolder;

/**
 * Captures the holder and adapter at construction so the adapter's handler knows which item's focus
 * changed.
 */
public final class FreeAreaVodAdapterFocusListener implements View.OnFocusChangeListener {
   public final CommonViewHolder holder;
   public final FreeAreaVodAdapter adapter;

   public FreeAreaVodAdapterFocusListener(CommonViewHolder holder, FreeAreaVodAdapter adapter) {
      this.holder = holder;
      this.adapter = adapter;
   }

   @Override
   public final void onFocusChange(View view, boolean hasFocus) {
      adapter.handleFocusChange(holder, view, hasFocus);
   }
}
