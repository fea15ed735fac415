/*
 * Click handler for a SearchResultAdapter item. It keeps the adapter and the item position and
 * passes both with the clicked view to SearchResultAdapter.lambda.
 */
package com.live.adapter;

import android.view.View;

public final /* synthetic */ class SearchResultAdapterClickListener implements View.OnClickListener {
    public final SearchResultAdapter adapter;
    public final int position;

    public SearchResultAdapterClickListener(SearchResultAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public final void onClick(View view) {
        SearchResultAdapter.lambda(this.adapter,this.position,view);
    }
}
