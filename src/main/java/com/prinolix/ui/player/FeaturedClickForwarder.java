/*
 * Click listener that sends each clicked view, with the bound FeaturedFragment, to the static
 * FeaturedFragment.onPosterClick.
 */
package com.prinolix.ui.player;

import android.view.View;

final class FeaturedClickForwarder implements View.OnClickListener {
    private final FeaturedFragment fragment;

    FeaturedClickForwarder(FeaturedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        FeaturedFragment.onPosterClick(fragment, view);
    }
}
