/*
 * Forwards onChildSelected callbacks to VodSelectionView.handleChildSelected, together with the
 * selection view held since construction. The parent, child view, position and id pass through
 * unchanged.
 */
package com.module.view;

import android.view.View;
import android.view.ViewGroup;

import com.open.leanback.widget.m;

public final class VodSelectionViewChildSelectedListener implements m {
    public final VodSelectionView selectionView;

    public VodSelectionViewChildSelectedListener(VodSelectionView selectionView) {
        this.selectionView = selectionView;
    }

    @Override
    public final void onChildSelected(ViewGroup parent, View view, int position, long id) {
        VodSelectionView.handleChildSelected(this.selectionView, parent, view, position, id);
    }
}
