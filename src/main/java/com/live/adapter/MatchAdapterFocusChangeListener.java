/*
 * Focus-change handler for a MatchAdapter item. It keeps the row's CommonViewHolder, the adapter
 * and the row's ShelveMatch, and passes them with the view and the gained-or-lost focus flag to
 * MatchAdapter.lambda.
 */
package com.live.adapter;

import android.view.View;

import com.module.adapter.CommonViewHolder;
import com.rentarex.result.ShelveMatch;

public final /* synthetic */ class MatchAdapterFocusChangeListener implements View.OnFocusChangeListener {
    public final CommonViewHolder holder;
    public final MatchAdapter adapter;
    public final ShelveMatch shelveMatch;

    public MatchAdapterFocusChangeListener(CommonViewHolder holder, MatchAdapter adapter, ShelveMatch shelveMatch) {
        this.holder = holder;
        this.adapter = adapter;
        this.shelveMatch = shelveMatch;
    }

    public final void onFocusChange(View view, boolean hasFocus) {
        MatchAdapter.lambda(this.holder,this.adapter,this.shelveMatch,view,hasFocus);
    }
}
