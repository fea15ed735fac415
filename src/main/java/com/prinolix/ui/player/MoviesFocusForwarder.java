/*
 * Focus listener that passes each view and its new focus state, with the bound fragment, to the
 * static MoviesFragment.onPosterFocusChange.
 */
package com.prinolix.ui.player;

import android.view.View;

final class MoviesFocusForwarder implements View.OnFocusChangeListener {
    private final MoviesFragment fragment;

    MoviesFocusForwarder(MoviesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        MoviesFragment.onPosterFocusChange(fragment, view, hasFocus);
    }
}
