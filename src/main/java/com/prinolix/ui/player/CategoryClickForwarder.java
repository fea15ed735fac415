/*
 * Click listener that hands each clicked view to the openPosterContent method of the
 * CategoryFragment it was built with.
 */
package com.prinolix.ui.player;

import android.view.View;

final class CategoryClickForwarder implements View.OnClickListener {
    private final CategoryFragment fragment;

    CategoryClickForwarder(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.openPosterContent(view);
    }
}
