/*
 * Click listener that captures a selection adapter, an item position and that item's program
 * entry. It forwards each click, with the clicked view, to SelectionAdapter.onItemClick.
 */
package com.module.adapter;

import android.view.View;

import com.rentarex.result.SimpleProgramList;

public final class ItemClickListener implements View.OnClickListener {
    public final SelectionAdapter selectionAdapter;
    public final int position;
    /**
     * The program entry is stored with the position, so a click passes the entry captured at
     * creation and does not read it again.
     */
    public final SimpleProgramList program;

    public ItemClickListener(SelectionAdapter selectionAdapter,int position,SimpleProgramList program){
        this.selectionAdapter = selectionAdapter;
        this.position = position;
        this.program = program;
    }

    @Override
    public final void onClick(View paramView) {
        SelectionAdapter.onItemClick(this.selectionAdapter, this.position, this.program, paramView);
    }
}
