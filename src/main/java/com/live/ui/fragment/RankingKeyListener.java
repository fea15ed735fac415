/*
 * Routes key events to MatchFragment.onRankingKey with the captured fragment; its return value
 * tells Android whether the key was consumed (true) or not.
 */
package com.live.ui.fragment;

import android.view.KeyEvent;
import android.view.View;

public final class RankingKeyListener implements View.OnKeyListener {

    private final MatchFragment fragment;

    public RankingKeyListener(MatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return MatchFragment.onRankingKey(fragment, v, keyCode, event);
    }
}
