/*
 * Focus-change handler that holds only its MatchScheduleAdapter2, so every view it is set on
 * reports to the same adapter. It passes the view and focus flag to MatchScheduleAdapter2.lambda.
 */
package com.live.adapter;

import android.view.View;

public final /* synthetic */ class MatchScheduleAdapter2FocusChangeListener implements View.OnFocusChangeListener {
    public final MatchScheduleAdapter2 adapter;

    public MatchScheduleAdapter2FocusChangeListener(MatchScheduleAdapter2 adapter) {
        this.adapter = adapter;
    }

    public final void onFocusChange(View textView, boolean hasFocus) {
        MatchScheduleAdapter2.lambda(this.adapter,textView,hasFocus);
    }
}
