/*
 * Focus listener that relays each view and its focus state to the static
 * KidsFragment.onPosterFocusChange with the bound fragment.
 */
package com.prinolix.ui.player;

import android.view.View;

final class KidsFocusForwarder implements View.OnFocusChangeListener {
    private final KidsFragment fragment;

    KidsFocusForwarder(KidsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        KidsFragment.onPosterFocusChange(fragment, view, hasFocus);
    }
}
