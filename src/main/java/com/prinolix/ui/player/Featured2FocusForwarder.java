/*
 * Focus listener that relays each focus change of a view to the static
 * FeaturedFragment2.onPosterFocusChange, together with the fragment it was built with.
 */
package com.prinolix.ui.player;

import android.view.View;

final class Featured2FocusForwarder implements View.OnFocusChangeListener {
    private final FeaturedFragment2 fragment;

    Featured2FocusForwarder(FeaturedFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        FeaturedFragment2.onPosterFocusChange(fragment, view, hasFocus);
    }
}
