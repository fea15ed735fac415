/*
 * A second key listener for LiveChannelFragment, sending events to a different static handler than
 * the other one, with the captured fragment.
 */
package com.live.ui.match;

import android.view.KeyEvent;
import android.view.View;

public final /* synthetic */ class $$Lambda$LiveChannelFragment$dW_F0Ww_Z4JbGmXWGDcKImhsk6c implements View.OnKeyListener {
    public final /* synthetic */ LiveChannelFragment f$0;

    public /* synthetic */ $$Lambda$LiveChannelFragment$dW_F0Ww_Z4JbGmXWGDcKImhsk6c(LiveChannelFragment liveChannelFragment) {
        this.f$0 = liveChannelFragment;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        return LiveChannelFragment._lambda$dW_F0Ww_Z4JbGmXWGDcKImhsk6c(this.f$0, view, keyCode, keyEvent);
    }
}
