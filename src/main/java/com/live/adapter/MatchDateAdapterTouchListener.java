/*
 * Touch handler for a MatchDateAdapter item. It fixes the item position when built and passes each
 * MotionEvent to MatchDateAdapter.lambda, returning that result as the consumed flag.
 */
package com.live.adapter;

import android.view.MotionEvent;
import android.view.View;

public final /* synthetic */ class MatchDateAdapterTouchListener implements View.OnTouchListener {
    public final MatchDateAdapter adapter;
    public final int position;

    public MatchDateAdapterTouchListener(MatchDateAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return MatchDateAdapter.lambda(this.adapter,this.position,view,motionEvent);
    }
}
