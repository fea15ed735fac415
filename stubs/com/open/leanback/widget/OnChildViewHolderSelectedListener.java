// Stand-in for a leanback copy's OnChildViewHolderSelectedListener under its own name: n's callback, also as onChildViewHolderSelected.
package com.open.leanback.widget;

import androidx.recyclerview.widget.RecyclerView;

public abstract class OnChildViewHolderSelectedListener extends n {
    public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
    }

    @Override
    public void a(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
        onChildViewHolderSelected(parent, child, position, subposition);
    }
}
