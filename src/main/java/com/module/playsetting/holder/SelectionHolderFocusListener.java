/*
 * Focus listener that routes each focus change of a view, with its focus state, to the static
 * SelectionHolder.onFocusChange for the holder given at construction.
 */
package com.module.playsetting.holder;

import android.view.View;

public final class SelectionHolderFocusListener implements View.OnFocusChangeListener {

    private final SelectionHolder holder;

    public SelectionHolderFocusListener(final SelectionHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onFocusChange(final View v, final boolean hasFocus) {
        SelectionHolder.onFocusChange(this.holder, v, hasFocus);
    }
}
