/*
 * Click handler for a MatchAdapter item. It keeps the adapter and the item's ShelveMatch, and
 * hands both plus the clicked view to the static MatchAdapter.lambda.
 */
package com.live.adapter;

import android.view.View;

import com.rentarex.result.ShelveMatch;

public final /* synthetic */ class MatchAdapterClickListener implements View.OnClickListener {
    public final MatchAdapter adapter;
    public final ShelveMatch shelveMatch;

    public MatchAdapterClickListener(MatchAdapter adapter, ShelveMatch shelveMatch) {
        this.adapter = adapter;
        this.shelveMatch = shelveMatch;
    }

    public final void onClick(View view) {
        MatchAdapter.lambda(this.adapter,this.shelveMatch,view);
    }
}
