/*
 * Touch handler for a TabListAdapter item. It fixes the item position when built and passes each
 * MotionEvent to TabListAdapter.lambda, returning that result as the consumed flag.
 */
package com.live.adapter;

import android.view.MotionEvent;
import android.view.View;

public final /* synthetic */ class TabListAdapterTouchListener implements View.OnTouchListener {
    public final TabListAdapter adapter;
    public final int position;

    public TabListAdapterTouchListener(TabListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return TabListAdapter.lambda(this.adapter,this.position,view,motionEvent);
    }
}
