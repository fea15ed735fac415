/*
 * Click listener that pairs a SubtitleLanguageAdapter with one view holder, so that each click
 * calls the static SubtitleLanguageAdapter.onItemClick with both of them plus the view that was
 * clicked.
 */
package com.module.playsetting.adapter;

import android.view.View;

import com.module.adapter.CommonViewHolder;

public final class SubtitleLanguageClickListener implements View.OnClickListener {
    private final SubtitleLanguageAdapter adapter;
    private final CommonViewHolder holder;

    public SubtitleLanguageClickListener(final SubtitleLanguageAdapter adapter, final CommonViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(final View v) {
        SubtitleLanguageAdapter.onItemClick(this.adapter, this.holder, v);
    }
}
