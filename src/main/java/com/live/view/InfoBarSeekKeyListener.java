/*
 * Routes key events from a view to the static InfoBarView.handleSeekKey, bound to the info bar
 * supplied at construction.
 */
package com.live.view;

import android.view.KeyEvent;
import android.view.View;

public final class InfoBarSeekKeyListener implements View.OnKeyListener {
    public final /* synthetic */ InfoBarView infoBar;

    public InfoBarSeekKeyListener(InfoBarView infoBarView) {
        this.infoBar = infoBarView;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // A true result marks the key consumed, so Android stops dispatching it further.
        return InfoBarView.handleSeekKey(this.infoBar, view, keyCode, keyEvent);
    }
}
