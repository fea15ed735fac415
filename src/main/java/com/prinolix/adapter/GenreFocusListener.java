/*
 * Focus listener for a genre row that passes each focus gain or loss, with that row's holder, to
 * the static GenreAdapter.onGenreFocusChanged.
 */
package com.prinolix.adapter;

import android.view.View;

public final class GenreFocusListener implements View.OnFocusChangeListener {

    public final GenreAdapter.GenreViewHolder holder;

    public GenreFocusListener(GenreAdapter.GenreViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        GenreAdapter.onGenreFocusChanged(holder, v, hasFocus);
    }
}
