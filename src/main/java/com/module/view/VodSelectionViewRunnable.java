/*
 * A Runnable that, each time it runs, calls VodSelectionView.focusView with the selection view and
 * target view captured at construction.
 */
package com.module.view;

import android.view.View;

public final class VodSelectionViewRunnable implements Runnable {
    public final VodSelectionView selectionView;
    public final View view;

    public VodSelectionViewRunnable(VodSelectionView selectionView, View view) {
        this.selectionView = selectionView;
        this.view = view;
    }

    @Override
    public final void run() {
        VodSelectionView.focusView(this.selectionView, this.view);
    }
}
