/*
 * Focus listener that relays each focus gain or loss, with the view, to the static
 * CategoryFragment.onPosterFocusChange for the bound fragment.
 */
package com.prinolix.ui.player;

import android.view.View;

final class CategoryFocusForwarder implements View.OnFocusChangeListener {
    private final CategoryFragment fragment;

    CategoryFocusForwarder(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        CategoryFragment.onPosterFocusChange(fragment, view, hasFocus);
    }
}
