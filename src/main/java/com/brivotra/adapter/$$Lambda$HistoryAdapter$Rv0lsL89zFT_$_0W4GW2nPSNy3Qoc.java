/*
 * Click listener that holds one HistoryAdapter and one HistoryWrapperBean and hands both, with the
 * clicked view, to HistoryAdapter.lambda$null$4.
 */
package com.brivotra.adapter;

import android.view.View;

import com.brivotra.dialog.HistoryWrapperBean;

public final class $$Lambda$HistoryAdapter$Rv0lsL89zFT_$_0W4GW2nPSNy3Qoc implements View.OnClickListener {
    public final HistoryAdapter f$0;
    /**
     * The bean is final, so each click on this listener reports the bean it was built with.
     */
    public final HistoryWrapperBean f$1;

    public $$Lambda$HistoryAdapter$Rv0lsL89zFT_$_0W4GW2nPSNy3Qoc(HistoryAdapter historyAdapter, HistoryWrapperBean historyWrapperBean) {
        this.f$0 = historyAdapter;
        this.f$1 = historyWrapperBean;
    }

    @Override
    public final void onClick(View view) {
        HistoryAdapter.lambda$null$4(this.f$0, this.f$1, view);
    }
}
