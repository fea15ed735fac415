/*
 * Focus listener that forwards the view and its new focus state to the static
 * FeaturedFragment.onPosterFocusChange for the captured fragment.
 */
package com.prinolix.ui.player;

import android.view.View;

final class FeaturedFocusForwarder implements View.OnFocusChangeListener {
    private final FeaturedFragment fragment;

    FeaturedFocusForwarder(FeaturedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        FeaturedFragment.onPosterFocusChange(fragment, view, hasFocus);
    }
}
