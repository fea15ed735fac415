/*
 * Focus-change handler for a SearchResultAdapter item. It keeps the adapter, the item position and
 * its SearchResultViewHolder, and passes them with the view and the gained-or-lost flag to
 * SearchResultAdapter.lambda.
 */
package com.live.adapter;

import android.view.View;

public final /* synthetic */ class SearchResultAdapterFocusChangeListener implements View.OnFocusChangeListener {
    public final SearchResultAdapter adapter;
    public final int position;
    public final SearchResultAdapter.SearchResultViewHolder holder;

    public SearchResultAdapterFocusChangeListener(SearchResultAdapter adapter, int position, SearchResultAdapter.SearchResultViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    public final void onFocusChange(View view, boolean hasFocus) {
        SearchResultAdapter.lambda(this.adapter,this.position,this.holder,view,hasFocus);
    }
}
