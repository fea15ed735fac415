/*
 * A key listener that holds an index and a MatchNavBar, forwards each key event to
 * MatchNavBar.onTabKey and returns its result as the consumed flag.
 */
package com.live.view;

import android.view.KeyEvent;
import android.view.View;

public final class MatchNavBarKeyListener implements View.OnKeyListener {
    public final /* synthetic */ int index;
    public final /* synthetic */ MatchNavBar navBar;

    /**
     * Unlike in MatchNavBarFocusListener, the index comes first here, matching the parameter order
     * of onTabKey.
     */
    public MatchNavBarKeyListener(int index, MatchNavBar matchNavBar) {
        this.index = index;
        this.navBar = matchNavBar;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        return MatchNavBar.onTabKey(this.index, this.navBar, view, keyCode, keyEvent);
    }
}
