/*
 * Click listener that, for every click, calls openPosterDetail on its MoviesFragment with the
 * clicked view.
 */
package com.prinolix.ui.player;

import android.view.View;

final class MoviesClickForwarder implements View.OnClickListener {
    private final MoviesFragment fragment;

    MoviesClickForwarder(MoviesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.openPosterDetail(view);
    }
}
