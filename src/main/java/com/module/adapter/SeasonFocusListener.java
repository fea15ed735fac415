/*
 * Focus listener that needs only a view holder and keeps no adapter. It passes each focus change
 * to the static SeasonSelectAdapter.onSeasonFocusChange.
 */
package com.module.adapter;

import android.view.View;

public final class SeasonFocusListener implements View.OnFocusChangeListener {
    public final CommonViewHolder holder;

    public SeasonFocusListener(CommonViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        SeasonSelectAdapter.onSeasonFocusChange(this.holder, view, hasFocus);
    }
}
