/*
 * Click listener bound to one adapter and one view holder at construction; each click calls the
 * static SubtitleCheckAdapter.onItemClick with that adapter, that holder and the clicked view.
 */
package com.module.playsetting.adapter;

import android.view.View;

import com.module.adapter.CommonViewHolder;

public final class SubtitleCheckClickListener implements View.OnClickListener {
    private final SubtitleCheckAdapter adapter;
    private final CommonViewHolder holder;

    public SubtitleCheckClickListener(final SubtitleCheckAdapter adapter, final CommonViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(final View v) {
        SubtitleCheckAdapter.onItemClick(this.adapter, this.holder, v);
    }
}
