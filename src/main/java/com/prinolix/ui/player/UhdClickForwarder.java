/*
 * Click listener that passes each clicked view, with the bound UhdFragment, to the static
 * UhdFragment.onPosterClick.
 */
package com.prinolix.ui.player;

import android.view.View;

final class UhdClickForwarder implements View.OnClickListener {
    private final UhdFragment fragment;

    UhdClickForwarder(UhdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        UhdFragment.onPosterClick(fragment, view);
    }
}
