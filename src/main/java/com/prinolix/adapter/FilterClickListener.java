/*
 * Click listener that captures a list position at construction and hands every click to
 * FilterListAdapter.handleClick.
 */
package com.prinolix.adapter;

import android.view.View;

public final class FilterClickListener implements View.OnClickListener {

    public final FilterListAdapter adapter;
    /**
     * Fixed at creation, so a row bound to a new position needs a new listener to report it.
     */
    public final int position;

    public FilterClickListener(FilterListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.handleClick(position);
    }
}
