/*
 * Passes touch events to MFInfoBar.handleFocusTouch along with the held info bar, and returns its
 * boolean as the touch-consumed result.
 */
package com.module.view;

import android.view.MotionEvent;
import android.view.View;

public final class MFInfoBarFocusTouchListener implements View.OnTouchListener {
    public final MFInfoBar infoBar;

    public MFInfoBarFocusTouchListener(MFInfoBar infoBar) {
        this.infoBar = infoBar;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return MFInfoBar.handleFocusTouch(this.infoBar, view, motionEvent);
    }
}
