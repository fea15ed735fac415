/*
 * Forwards clicks to MatchFragment.onRankingClick together with the fragment given at
 * construction.
 */
package com.live.ui.fragment;

import android.view.View;

public final class RankingClickListener implements View.OnClickListener {

    private final MatchFragment fragment;

    public RankingClickListener(MatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MatchFragment.onRankingClick(fragment, v);
    }
}
