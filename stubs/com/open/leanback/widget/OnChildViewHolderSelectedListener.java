// Stand-in for a leanback copy's OnChildViewHolderSelectedListener: told which holder the grid selected.
package com.open.leanback.widget;

import androidx.recyclerview.widget.RecyclerView;

public abstract class OnChildViewHolderSelectedListener {
    public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
    }
}
