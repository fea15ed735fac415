/*
 * Sends touch events on its view to MFInfoBar.handleArrowDownTouch with the held info bar. The
 * returned boolean decides whether Android treats the touch as consumed.
 */
package com.module.view;

import android.view.MotionEvent;
import android.view.View;

public final class MFInfoBarArrowDownTouchListener implements View.OnTouchListener {
    public final MFInfoBar infoBar;

    public MFInfoBarArrowDownTouchListener(MFInfoBar infoBar) {
        this.infoBar = infoBar;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return MFInfoBar.handleArrowDownTouch(this.infoBar, view, motionEvent);
    }
}
