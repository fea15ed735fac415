/*
 * Touch listener that binds one HistoryAdapter to one CommonViewHolder and passes every touch on
 * its view to HistoryAdapter.lambda$convert$9.
 */
package com.brivotra.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.module.adapter.CommonViewHolder;

public final class $$Lambda$HistoryAdapter$XWgHUqoeElHawCkEzgxlck_$_tSYg implements View.OnTouchListener {
    public final HistoryAdapter f$0;
    public final CommonViewHolder f$1;

    public $$Lambda$HistoryAdapter$XWgHUqoeElHawCkEzgxlck_$_tSYg(HistoryAdapter historyAdapter, CommonViewHolder commonViewHolder) {
        this.f$0 = historyAdapter;
        this.f$1 = commonViewHolder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // The result is returned as is; true marks the touch as consumed, false lets Android
        // continue its own touch handling.
        return HistoryAdapter.lambda$convert$9(this.f$0, this.f$1, view, motionEvent);
    }
}
