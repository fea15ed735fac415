package com.module.playsetting.adapter;

import android.view.View;

import com.module.adapter.CommonViewHolder;

/**
 * Click handler that hands the holder given here to the adapter's onItemClick.
 */
public final class PlayRatioClickListener implements View.OnClickListener {
    private final PlayRatioAdapter adapter;
    private final CommonViewHolder holder;

    public PlayRatioClickListener(final PlayRatioAdapter adapter, final CommonViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(final View v) {
        this.adapter.onItemClick(this.holder);
    }
}
