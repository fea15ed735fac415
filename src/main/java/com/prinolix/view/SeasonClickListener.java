package com.prinolix.view;

import android.view.View;

/**
 * Passes the clicked view along, so one instance can serve several season views.
 */
public final class SeasonClickListener implements View.OnClickListener {
    public final VodDetailBottomScrollView owner;

    public SeasonClickListener(VodDetailBottomScrollView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        VodDetailBottomScrollView.onSeasonClick(this.owner, view);
    }
}
