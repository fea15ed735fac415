/*
 * Click listener that calls openPosterDetail on its SeriesFragment with each clicked view.
 */
package com.prinolix.ui.player;

import android.view.View;

final class SeriesClickForwarder implements View.OnClickListener {
    private final SeriesFragment fragment;

    SeriesClickForwarder(SeriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.openPosterDetail(view);
    }
}
