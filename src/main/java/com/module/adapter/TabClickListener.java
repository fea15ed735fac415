/*
 * Click listener that remembers a tab adapter and a tab position. Each click is forwarded, with
 * the view, to TabAdapter.onTabClick.
 */
package com.module.adapter;

import android.view.View;

public final class TabClickListener implements View.OnClickListener {
    public final TabAdapter tabAdapter;
    public final int position;

    public TabClickListener(TabAdapter tabAdapter, int position) {
        this.tabAdapter = tabAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        TabAdapter.onTabClick(this.tabAdapter, this.position, view);
    }
}
