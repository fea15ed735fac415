/*
 * Click listener that passes each clicked view and the bound FeaturedFragment2 to the static
 * FeaturedFragment2.openPosterContent.
 */
package com.prinolix.ui.player;

import android.view.View;

final class Featured2ClickForwarder implements View.OnClickListener {
    private final FeaturedFragment2 fragment;

    Featured2ClickForwarder(FeaturedFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        FeaturedFragment2.openPosterContent(fragment, view);
    }
}
