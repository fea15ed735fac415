/*
 * An RxJava Action that, when run, calls VodSelectionView.onDataComplete with the held selection
 * view and a Kotlin Function0 callback, both fixed when the action is built.
 */
package com.module.view;

import io.reactivex.functions.Action;

import kotlin.jvm.functions.Function0;

public final class VodSelectionViewAction implements Action {
    public final VodSelectionView selectionView;
    public final Function0 callback;

    public VodSelectionViewAction(VodSelectionView selectionView, Function0 callback) {
        this.selectionView = selectionView;
        this.callback = callback;
    }

    @Override
    public final void run() {
        VodSelectionView.onDataComplete(this.selectionView, this.callback);
    }
}
