/*
 * Focus listener that passes each view and its focus state, with the bound fragment, to the static
 * SeriesFragment.onPosterFocusChange.
 */
package com.prinolix.ui.player;

import android.view.View;

final class SeriesFocusForwarder implements View.OnFocusChangeListener {
    private final SeriesFragment fragment;

    SeriesFocusForwarder(SeriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        SeriesFragment.onPosterFocusChange(fragment, view, hasFocus);
    }
}
