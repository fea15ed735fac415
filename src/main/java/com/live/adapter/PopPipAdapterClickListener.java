/*
 * Click handler for a PopPipAdapter item. It keeps the adapter, the item position, its
 * PopPipViewHolder and a text string, and hands all four with the clicked view to
 * PopPipAdapter.lambda. The text is fixed when the listener is built.
 */
package com.live.adapter;

import android.view.View;

public final /* synthetic */ class PopPipAdapterClickListener implements View.OnClickListener {
    public final PopPipAdapter adapter;
    public final int position;
    public final PopPipAdapter.PopPipViewHolder holder;
    public final String text;

    public PopPipAdapterClickListener(PopPipAdapter adapter, int position, PopPipAdapter.PopPipViewHolder holder, String text) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.text = text;
    }

    public final void onClick(View view) {
        PopPipAdapter.lambda(this.adapter,this.position,this.holder,this.text,view);
    }
}
