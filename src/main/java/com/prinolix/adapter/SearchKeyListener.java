/*
 * Key listener for a search result row that sends each key event, with the row's holder, to the
 * static VodSearchAdapter.lambdaKey.
 */
package com.prinolix.adapter;

import android.view.KeyEvent;
import android.view.View;

import com.module.adapter.CommonViewHolder;

public final class SearchKeyListener implements View.OnKeyListener {

    public final VodSearchAdapter adapter;
    public final CommonViewHolder holder;

    public SearchKeyListener(VodSearchAdapter adapter, CommonViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // A true result marks the key as consumed, and false lets Android continue its default
        // handling.
        return VodSearchAdapter.lambdaKey(adapter, holder, v, keyCode, event);
    }
}
