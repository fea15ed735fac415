/*
 * Click handler for a VerticalPopAdapter item. It keeps the adapter and the item position and
 * passes both with the clicked view to VerticalPopAdapter.lambda.
 */
package com.live.adapter;

import android.view.View;

public final /* synthetic */ class VerticalPopAdapterClickListener implements View.OnClickListener {
    public final VerticalPopAdapter adapter;
    public final int position;

    public VerticalPopAdapterClickListener(VerticalPopAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public final void onClick(View view) {
        VerticalPopAdapter.lambda(this.adapter,this.position,view);
    }
}
