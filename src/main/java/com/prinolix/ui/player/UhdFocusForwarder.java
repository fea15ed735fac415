/*
 * Focus listener that relays each view and its focus state to the static
 * UhdFragment.onPosterFocusChange for the captured fragment.
 */
package com.prinolix.ui.player;

import android.view.View;

final class UhdFocusForwarder implements View.OnFocusChangeListener {
    private final UhdFragment fragment;

    UhdFocusForwarder(UhdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        UhdFragment.onPosterFocusChange(fragment, view, hasFocus);
    }
}
