/*
 * Passes key events from a view to a static LiveChannelFragment handler along with the captured
 * fragment.
 */
package com.live.ui.match;

import android.view.KeyEvent;
import android.view.View;

public final /* synthetic */ class $$Lambda$LiveChannelFragment$TSzRY94edV77kvDTjbT_$_3eK18pE implements View.OnKeyListener {
    public final /* synthetic */ LiveChannelFragment f$0;

    public /* synthetic */ $$Lambda$LiveChannelFragment$TSzRY94edV77kvDTjbT_$_3eK18pE(LiveChannelFragment liveChannelFragment) {
        this.f$0 = liveChannelFragment;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        return LiveChannelFragment._lambda$TSzRY94edV77kvDTjbT_$_3eK18pE(this.f$0, view, keyCode, keyEvent);
    }
}
