/*
 * Passes key events from a view to a static HomeLiveFragment handler, together with the fragment
 * captured when the listener was built.
 */
package com.live.ui.match;

import android.view.KeyEvent;
import android.view.View;

public final /* synthetic */ class $$Lambda$HomeLiveFragment$I9NGt83xbmuRNekqpNbWOq0Mz38 implements View.OnKeyListener {
    public final /* synthetic */ HomeLiveFragment f$0;

    public /* synthetic */ $$Lambda$HomeLiveFragment$I9NGt83xbmuRNekqpNbWOq0Mz38(HomeLiveFragment homeLiveFragment) {
        this.f$0 = homeLiveFragment;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        return HomeLiveFragment._lambda$I9NGt83xbmuRNekqpNbWOq0Mz38(this.f$0, view, keyCode, keyEvent);
    }
}
