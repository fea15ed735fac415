/*
 * Key handler for a MatchScheduleAdapter2 row that holds the adapter, the row's
 * MatchScheduleViewHolder and its Match. onKey passes them with the key code and event to
 * MatchScheduleAdapter2.lambda and returns its consumed flag.
 */
package com.live.adapter;

import android.view.KeyEvent;
import android.view.View;

import com.rentarex.result.Match;

public final /* synthetic */ class MatchScheduleAdapter2KeyListener implements View.OnKeyListener {
    public final MatchScheduleAdapter2 adapter;
    public final MatchScheduleAdapter2.MatchScheduleViewHolder holder;
    public final Match match;

    public MatchScheduleAdapter2KeyListener(MatchScheduleAdapter2 adapter, MatchScheduleAdapter2.MatchScheduleViewHolder holder, Match match) {
        this.adapter = adapter;
        this.holder = holder;
        this.match = match;
    }

    public final boolean onKey(View textView, int keyCode, KeyEvent keyEvent) {
        return MatchScheduleAdapter2.lambda(this.adapter,this.holder,this.match,textView,keyCode,keyEvent);
    }
}
