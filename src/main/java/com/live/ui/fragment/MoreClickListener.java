/*
 * Forwards clicks to MatchFragment.onMoreClick with the fragment captured at construction and the
 * clicked view.
 */
package com.live.ui.fragment;

import android.view.View;

public final class MoreClickListener implements View.OnClickListener {

    private final MatchFragment fragment;

    public MoreClickListener(MatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MatchFragment.onMoreClick(fragment, v);
    }
}
