/*
 * Focus listener for a search result row that passes every focus change, with the row's holder, to
 * the static VodSearchAdapter.lambdaFocus.
 */
package com.prinolix.adapter;

import android.view.View;

import com.module.adapter.CommonViewHolder;

public final class SearchFocusListener implements View.OnFocusChangeListener {

    public final VodSearchAdapter adapter;
    public final CommonViewHolder holder;

    public SearchFocusListener(VodSearchAdapter adapter, CommonViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The adapter is passed explicitly because the handler is static.
        VodSearchAdapter.lambdaFocus(adapter, holder, v, hasFocus);
    }
}
