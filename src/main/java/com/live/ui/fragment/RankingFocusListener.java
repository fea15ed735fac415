/*
 * Forwards focus changes to MatchFragment.onRankingFocus, passing the captured fragment, the view
 * and whether it gained focus.
 */
package com.live.ui.fragment;

import android.view.View;

public final class RankingFocusListener implements View.OnFocusChangeListener {

    private final MatchFragment fragment;

    public RankingFocusListener(MatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        MatchFragment.onRankingFocus(fragment, v, hasFocus);
    }
}
