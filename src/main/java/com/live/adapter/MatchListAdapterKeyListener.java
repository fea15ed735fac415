/*
 * Key handler for a MatchListAdapter row that holds the adapter, the row's Match and its
 * MatchListViewHolder. onKey passes them with the key code and event to MatchListAdapter.lambda
 * and returns its consumed flag.
 */
package com.live.adapter;

import android.view.KeyEvent;
import android.view.View;

import com.rentarex.result.Match;

public final /* synthetic */ class MatchListAdapterKeyListener implements View.OnKeyListener {
    public final MatchListAdapter adapter;
    public final Match match;
    public final MatchListAdapter.MatchListViewHolder holder;

    public MatchListAdapterKeyListener(MatchListAdapter adapter, Match match, MatchListAdapter.MatchListViewHolder holder) {
        this.adapter = adapter;
        this.match = match;
        this.holder = holder;
    }

    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        return MatchListAdapter.lambda(this.adapter,this.match,this.holder,view,keyCode,keyEvent);
    }
}
