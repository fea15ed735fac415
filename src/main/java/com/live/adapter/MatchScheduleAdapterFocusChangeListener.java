/*
 * Focus-change handler that holds only its MatchScheduleAdapter, so every view using it reports to
 * the same adapter. It forwards the view and focus flag to MatchScheduleAdapter.lambda.
 */
package com.live.adapter;

import android.view.View;

public final /* synthetic */ class MatchScheduleAdapterFocusChangeListener implements View.OnFocusChangeListener {
    public final MatchScheduleAdapter adapter;

    public MatchScheduleAdapterFocusChangeListener(MatchScheduleAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onFocusChange(View textView, boolean hasFocus) {
        MatchScheduleAdapter.lambda(this.adapter,textView,hasFocus);
    }
}
