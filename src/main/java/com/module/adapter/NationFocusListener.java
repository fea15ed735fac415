/*
 * Focus listener for one row that keeps the row's generic view holder, the nation adapter and the
 * position. Each focus change goes to NationAdapter.onNationFocusChange.
 */
package com.module.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class NationFocusListener implements View.OnFocusChangeListener {
    public final RecyclerView.ViewHolder holder;
    public final NationAdapter nationAdapter;
    public final int position;

    public NationFocusListener(RecyclerView.ViewHolder holder, NationAdapter nationAdapter, int position) {
        this.holder = holder;
        this.nationAdapter = nationAdapter;
        this.position = position;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // The holder comes first here, matching the constructor order, while the other listeners
        // put the adapter first.
        NationAdapter.onNationFocusChange(this.holder, this.nationAdapter, this.position, view, hasFocus);
    }
}
