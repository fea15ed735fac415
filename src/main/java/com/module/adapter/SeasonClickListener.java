/*
 * Click listener that binds a season selection adapter, the season entry for a row and that row's
 * holder. Each click forwards all three, plus the view, to SeasonSelectAdapter.onSeasonClick.
 */
package com.module.adapter;

import android.view.View;

import com.rentarex.result.SameSeasonSeriesBean;

public final class SeasonClickListener implements View.OnClickListener {
    public final SeasonSelectAdapter seasonSelectAdapter;
    public final SameSeasonSeriesBean season;
    public final CommonViewHolder holder;

    public SeasonClickListener(SeasonSelectAdapter seasonSelectAdapter,
                               SameSeasonSeriesBean season,
                               CommonViewHolder holder) {
        this.seasonSelectAdapter = seasonSelectAdapter;
        this.season = season;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // No index is passed: the season object and the holder are the only row-specific values
        // the handler receives.
        SeasonSelectAdapter.onSeasonClick(this.seasonSelectAdapter, this.season, this.holder, view);
    }
}
