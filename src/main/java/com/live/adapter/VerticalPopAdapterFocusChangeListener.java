/*
 * Focus-change handler for a VerticalPopAdapter item. It passes its VerticalViewHolder, adapter
 * and position, then the view and focus flag, to VerticalPopAdapter.onItemFocusChange, with the
 * holder in first place.
 */
package com.live.adapter;

import android.view.View;

public final /* synthetic */ class VerticalPopAdapterFocusChangeListener implements View.OnFocusChangeListener {
    public final VerticalPopAdapter.VerticalViewHolder holder;
    public final VerticalPopAdapter adapter;
    public final int position;

    public VerticalPopAdapterFocusChangeListener(VerticalPopAdapter.VerticalViewHolder holder, VerticalPopAdapter adapter, int position) {
        this.holder = holder;
        this.adapter = adapter;
        this.position = position;
    }

    public final void onFocusChange(View view, boolean hasFocus) {
        VerticalPopAdapter.onItemFocusChange(this.holder,this.adapter,this.position,view,hasFocus);
    }
}
