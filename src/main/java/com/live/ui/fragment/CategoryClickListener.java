/*
 * Passes clicks on a view to MatchFragment.onCategoryClick together with the fragment given at
 * construction.
 */
package com.live.ui.fragment;

import android.view.View;

public final class CategoryClickListener implements View.OnClickListener {

    private final MatchFragment fragment;

    public CategoryClickListener(MatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MatchFragment.onCategoryClick(fragment, v);
    }
}
