/*
 * Click listener holding a nation adapter and one list position. Each click calls
 * NationAdapter.onNationClick with both values and the clicked view.
 */
package com.module.adapter;

import android.view.View;

public final class NationClickListener implements View.OnClickListener {
    public final NationAdapter nationAdapter;
    public final int position;

    public NationClickListener(NationAdapter nationAdapter, int position) {
        this.nationAdapter = nationAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        NationAdapter.onNationClick(this.nationAdapter, this.position, view);
    }
}
