/*
 * A Runnable that, each time it runs, calls SelectionView.focusView with the selection view and
 * target view captured at construction.
 */
package com.module.view;

import android.view.View;

public final class SelectionViewRunnable implements Runnable {
    public final SelectionView selectionView;
    public final View view;

    public SelectionViewRunnable(SelectionView selectionView, View view) {
        this.selectionView = selectionView;
        this.view = view;
    }

    @Override
    public final void run() {
        SelectionView.focusView(this.selectionView, this.view);
    }
}
