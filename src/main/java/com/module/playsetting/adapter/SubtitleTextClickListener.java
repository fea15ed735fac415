/*
 * Click listener bound to one adapter and one holder when created; each click hands that adapter,
 * that holder and the clicked view to the static SubtitleTextAdapter.onItemClick.
 */
package com.module.playsetting.adapter;

import android.view.View;

import com.module.adapter.CommonViewHolder;

public final class SubtitleTextClickListener implements View.OnClickListener {
    private final SubtitleTextAdapter adapter;
    private final CommonViewHolder holder;

    public SubtitleTextClickListener(final SubtitleTextAdapter adapter, final CommonViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(final View v) {
        SubtitleTextAdapter.onItemClick(this.adapter, this.holder, v);
    }
}
