/*
 * Click listener that routes every click, with the clicked view, to the static
 * VodPlayFragment.onControlClick for the bound fragment.
 */
package com.prinolix.ui.player;

import android.view.View;

final class ControlClickForwarder implements View.OnClickListener {
    private final VodPlayFragment fragment;

    ControlClickForwarder(VodPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        VodPlayFragment.onControlClick(fragment, view);
    }
}
