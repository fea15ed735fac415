/*
 * Routes View clicks to FilterActivity.handleViewClick, passing the stored activity and the
 * clicked view, so one static handler can serve every view given this listener.
 */
package com.prinolix.ui.activity;

import android.view.View;

public final class FilterClickListener implements View.OnClickListener {
    public final FilterActivity activity;

    public FilterClickListener(FilterActivity filterActivity) {
        this.activity = filterActivity;
    }

    @Override
    public final void onClick(View view) {
        FilterActivity.handleViewClick(this.activity, view);
    }
}
