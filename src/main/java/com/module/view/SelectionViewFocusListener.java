/*
 * Forwards onChildSelected callbacks to SelectionView.handleFocusSelection, together with the
 * selection view held since construction. The parent, child view, position and id pass through
 * unchanged.
 */
package com.module.view;

import android.view.View;
import android.view.ViewGroup;

import com.open.leanback.widget.m;

public final class SelectionViewFocusListener implements m {
    public final SelectionView selectionView;

    public SelectionViewFocusListener(SelectionView selectionView) {
        this.selectionView = selectionView;
    }

    @Override
    public final void onChildSelected(ViewGroup parent, View view, int position, long id) {
        SelectionView.handleFocusSelection(this.selectionView, parent, view, position, id);
    }
}
