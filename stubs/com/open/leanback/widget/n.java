// Stand-in for a leanback copy's OnChildViewHolderSelectedListener (R8-renamed n): told which holder the grid selected.
package com.open.leanback.widget;

import androidx.recyclerview.widget.RecyclerView;

public abstract class n {
    public void a(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
    }
}
