/*
 * Touch listener that keeps an adapter and a view holder and hands every touch event to
 * IntervalAdapter.handleTouch. The boolean it returns tells the view system whether the event was
 * consumed.
 */
package com.module.adapter;

import android.view.MotionEvent;
import android.view.View;

public final class IntervalTouchListener implements View.OnTouchListener {
    public final IntervalAdapter intervalAdapter;
    public final CommonViewHolder holder;

    public IntervalTouchListener(IntervalAdapter intervalAdapter, CommonViewHolder holder) {
        this.intervalAdapter = intervalAdapter;
        this.holder = holder;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return IntervalAdapter.handleTouch(this.intervalAdapter, this.holder, v, event);
    }
}
