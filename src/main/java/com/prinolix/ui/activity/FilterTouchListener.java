/*
 * Touch listener that delegates to FilterActivity.onFilterTouch; the boolean it returns tells
 * Android whether the touch event was consumed.
 */
package com.prinolix.ui.activity;

import android.view.MotionEvent;
import android.view.View;

public final class FilterTouchListener implements View.OnTouchListener {
    public final FilterActivity activity;

    public FilterTouchListener(FilterActivity filterActivity) {
        this.activity = filterActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return FilterActivity.onFilterTouch(activity, view, motionEvent);
    }
}
