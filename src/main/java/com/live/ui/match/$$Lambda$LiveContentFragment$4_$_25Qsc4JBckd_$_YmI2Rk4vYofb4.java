/*
 * Passes key events from a view to a static LiveContentFragment handler together with the captured
 * fragment.
 */
package com.live.ui.match;

import android.view.KeyEvent;
import android.view.View;

public final /* synthetic */ class $$Lambda$LiveContentFragment$4_$_25Qsc4JBckd_$_YmI2Rk4vYofb4 implements View.OnKeyListener {
    public final /* synthetic */ LiveContentFragment f$0;

    public /* synthetic */ $$Lambda$LiveContentFragment$4_$_25Qsc4JBckd_$_YmI2Rk4vYofb4(LiveContentFragment liveContentFragment) {
        this.f$0 = liveContentFragment;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        return LiveContentFragment._lambda$4_$_25Qsc4JBckd_$_YmI2Rk4vYofb4(this.f$0, view, keyCode, keyEvent);
    }
}
