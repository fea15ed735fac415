/*
 * Passes touch events to MFInfoBar.handlePendingTouch with the held info bar. Its boolean result
 * tells Android whether the touch was consumed.
 */
package com.module.view;

import android.view.MotionEvent;
import android.view.View;

public final class MFInfoBarPendingTouchListener implements View.OnTouchListener {
    public final MFInfoBar infoBar;

    public MFInfoBarPendingTouchListener(MFInfoBar infoBar) {
        this.infoBar = infoBar;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return MFInfoBar.handlePendingTouch(this.infoBar, view, motionEvent);
    }
}
