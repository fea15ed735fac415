package com.prinolix.view;

import android.view.View;

/**
 * Opens the season popup of the scroll view given at construction.
 */
public final class SeasonClickListener implements View.OnClickListener {
    public final VodDetailBottomScrollView owner;

    public SeasonClickListener(VodDetailBottomScrollView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.showSeasonPopup();
    }
}
