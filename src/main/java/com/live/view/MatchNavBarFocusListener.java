/*
 * A focus listener that holds a MatchNavBar and an integer index and forwards each focus change,
 * with both, to MatchNavBar.onTabFocusChanged.
 */
package com.live.view;

import android.view.View;

public final class MatchNavBarFocusListener implements View.OnFocusChangeListener {
    /**
     * The index is fixed at construction, so one listener serves a single position.
     */
    public final /* synthetic */ int index;
    public final /* synthetic */ MatchNavBar navBar;

    public MatchNavBarFocusListener(MatchNavBar matchNavBar, int index) {
        this.navBar = matchNavBar;
        this.index = index;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        MatchNavBar.onTabFocusChanged(this.navBar, this.index, view, hasFocus);
    }
}
