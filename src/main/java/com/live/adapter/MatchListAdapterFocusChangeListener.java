/*
 * Focus-change handler for a MatchListAdapter row. It keeps the row position fixed when built and
 * passes it with the view and focus flag to MatchListAdapter.lambda.
 */
package com.live.adapter;

import android.view.View;

public final /* synthetic */ class MatchListAdapterFocusChangeListener implements View.OnFocusChangeListener {
    public final MatchListAdapter adapter;
    public final int position;

    public MatchListAdapterFocusChangeListener(MatchListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public final void onFocusChange(View view, boolean hasFocus) {
        MatchListAdapter.lambda(this.adapter,this.position,view,hasFocus);
    }
}
