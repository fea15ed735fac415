/*
 * A touch listener that holds a MatchNavBar and one AutoFrameLayout and sends each touch event,
 * with both, to MatchNavBar.onTabTouch.
 */
package com.live.view;

import android.view.MotionEvent;
import android.view.View;

import com.zhy.autolayout.AutoFrameLayout;

public final class MatchNavBarTouchListener implements View.OnTouchListener {
    public final /* synthetic */ MatchNavBar navBar;
    public final /* synthetic */ AutoFrameLayout tab;

    public MatchNavBarTouchListener(MatchNavBar matchNavBar, AutoFrameLayout autoFrameLayout) {
        this.navBar = matchNavBar;
        this.tab = autoFrameLayout;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true consumes the touch, so the view's own onTouchEvent handling does not
        // receive this event.
        return MatchNavBar.onTabTouch(this.navBar, this.tab, view, motionEvent);
    }
}
