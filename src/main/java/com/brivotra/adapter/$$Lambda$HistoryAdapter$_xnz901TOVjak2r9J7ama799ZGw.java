/*
 * Key listener that holds a CommonViewHolder and a HistoryAdapter and passes each key event to
 * HistoryAdapter.lambda$convert$11, holder first.
 */
package com.brivotra.adapter;

import android.view.KeyEvent;
import android.view.View;

import com.module.adapter.CommonViewHolder;

public final class $$Lambda$HistoryAdapter$_xnz901TOVjak2r9J7ama799ZGw implements View.OnKeyListener {
    public final CommonViewHolder f$0;
    public final HistoryAdapter f$1;

    public $$Lambda$HistoryAdapter$_xnz901TOVjak2r9J7ama799ZGw(CommonViewHolder commonViewHolder, HistoryAdapter historyAdapter) {
        this.f$0 = commonViewHolder;
        this.f$1 = historyAdapter;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Key code and KeyEvent go through untouched; the returned boolean tells Android whether
        // the key was handled.
        return HistoryAdapter.lambda$convert$11(this.f$0, this.f$1, view, i, keyEvent);
    }
}
