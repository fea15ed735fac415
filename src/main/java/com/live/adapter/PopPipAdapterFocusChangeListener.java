/*
 * Focus-change handler for a PopPipAdapter item. It passes its holder, adapter and position, then
 * the view and focus flag, to PopPipAdapter.onItemFocusChange. Here the holder comes first, unlike
 * the click handler's argument order.
 */
package com.live.adapter;

import android.view.View;

public final /* synthetic */ class PopPipAdapterFocusChangeListener implements View.OnFocusChangeListener {
    public final PopPipAdapter.PopPipViewHolder holder;
    public final PopPipAdapter adapter;
    public final int position;

    public PopPipAdapterFocusChangeListener(PopPipAdapter.PopPipViewHolder holder, PopPipAdapter adapter, int position) {
        this.holder = holder;
        this.adapter = adapter;
        this.position = position;
    }

    public final void onFocusChange(View view, boolean hasFocus) {
        PopPipAdapter.onItemFocusChange(this.holder,this.adapter,this.position,view,hasFocus);
    }
}
