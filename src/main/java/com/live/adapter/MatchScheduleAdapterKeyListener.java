/*
 * Key handler for a MatchScheduleAdapter row that holds the adapter, the row's CommonViewHolder
 * and its Match. onKey passes them with the key code and event to MatchScheduleAdapter.lambda and
 * returns its consumed flag.
 */
package com.live.adapter;

import android.view.KeyEvent;
import android.view.View;

import com.module.adapter.CommonViewHolder;
import com.rentarex.result.Match;

public final /* synthetic */ class MatchScheduleAdapterKeyListener implements View.OnKeyListener {
    public final MatchScheduleAdapter adapter;
    public final CommonViewHolder holder;
    public final Match match;

    public MatchScheduleAdapterKeyListener(MatchScheduleAdapter adapter, CommonViewHolder holder, Match match) {
        this.adapter = adapter;
        this.holder = holder;
        this.match = match;
    }

    public final boolean onKey(View textView, int keyCode, KeyEvent keyEvent) {
        return MatchScheduleAdapter.lambda(this.adapter,this.holder,this.match,textView,keyCode,keyEvent);
    }
}
