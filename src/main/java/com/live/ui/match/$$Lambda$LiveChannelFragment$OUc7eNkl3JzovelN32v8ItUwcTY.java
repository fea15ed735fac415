/*
 * Routes focus changes of a view, with the view, its focus state and the fragment captured at
 * construction, to a static LiveChannelFragment handler.
 */
package com.live.ui.match;

import android.view.View;

public final /* synthetic */ class $$Lambda$LiveChannelFragment$OUc7eNkl3JzovelN32v8ItUwcTY implements View.OnFocusChangeListener {
    public final /* synthetic */ LiveChannelFragment f$0;

    public /* synthetic */ $$Lambda$LiveChannelFragment$OUc7eNkl3JzovelN32v8ItUwcTY(LiveChannelFragment liveChannelFragment) {
        this.f$0 = liveChannelFragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        LiveChannelFragment._lambda$OUc7eNkl3JzovelN32v8ItUwcTY(this.f$0, view, hasFocus);
    }
}
