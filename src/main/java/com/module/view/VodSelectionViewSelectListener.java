/*
 * Sends onChildSelected callbacks to VodSelectionView.handleSelection, passing the held selection
 * view first, followed by the parent, child view, position and id unchanged.
 */
package com.module.view;

import android.view.View;
import android.view.ViewGroup;

import com.open.leanback.widget.m;

public final class VodSelectionViewSelectListener implements m {
    public final VodSelectionView selectionView;

    public VodSelectionViewSelectListener(VodSelectionView selectionView) {
        this.selectionView = selectionView;
    }

    @Override
    public final void onChildSelected(ViewGroup parent, View view, int position, long id) {
        VodSelectionView.handleSelection(this.selectionView, parent, view, position, id);
    }
}
