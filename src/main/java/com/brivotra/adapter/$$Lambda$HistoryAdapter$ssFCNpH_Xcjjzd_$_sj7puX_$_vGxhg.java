/*
 * Focus listener that holds a CommonViewHolder, a separate View and a HistoryAdapter, and sends
 * each focus change to HistoryAdapter.lambda$convert$10.
 */
package com.brivotra.adapter;

import android.view.View;

import com.module.adapter.CommonViewHolder;

public final class $$Lambda$HistoryAdapter$ssFCNpH_Xcjjzd_$_sj7puX_$_vGxhg implements View.OnFocusChangeListener {
    public final CommonViewHolder f$0;
    /**
     * This View is captured at construction and is distinct from the focus-changing view passed to
     * onFocusChange.
     */
    public final View f$1;
    public final HistoryAdapter f$2;

    public $$Lambda$HistoryAdapter$ssFCNpH_Xcjjzd_$_sj7puX_$_vGxhg(CommonViewHolder commonViewHolder, View view, HistoryAdapter historyAdapter) {
        this.f$0 = commonViewHolder;
        this.f$1 = view;
        this.f$2 = historyAdapter;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        // z is true on gaining focus and false on losing it.
        HistoryAdapter.lambda$convert$10(this.f$0, this.f$1, this.f$2, view, z);
    }
}
