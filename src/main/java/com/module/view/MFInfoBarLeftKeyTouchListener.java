/*
 * Passes touch events to MFInfoBar.handleLeftKeyTouch with the held info bar. The returned boolean
 * tells Android whether the touch was consumed.
 */
package com.module.view;

import android.view.MotionEvent;
import android.view.View;

public final class MFInfoBarLeftKeyTouchListener implements View.OnTouchListener {
    public final MFInfoBar infoBar;

    public MFInfoBarLeftKeyTouchListener(MFInfoBar infoBar) {
        this.infoBar = infoBar;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return MFInfoBar.handleLeftKeyTouch(this.infoBar, view, motionEvent);
    }
}
