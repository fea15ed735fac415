/*
 * Focus listener for one tab row that stores the adapter, the position and the row's
 * TabViewHolder. On every focus change it passes all three, with the view and the focus flag, to
 * TabAdapter.onFocusChanged.
 */
package com.module.adapter;

import android.view.View;

public final class TabFocusListener implements View.OnFocusChangeListener {
    public final TabAdapter tabAdapter;
    public final int position;
    public final TabAdapter.TabViewHolder tabViewHolder;

    public TabFocusListener(TabAdapter tabAdapter, int position, TabAdapter.TabViewHolder tabViewHolder) {
        this.tabAdapter = tabAdapter;
        this.position = position;
        this.tabViewHolder = tabViewHolder;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        TabAdapter.onFocusChanged(this.tabAdapter, this.position, this.tabViewHolder, view, hasFocus);
    }
}
