/*
 * Routes focus changes of a view, along with the view, its focus state and the captured fragment,
 * to a static LiveContentFragment handler.
 */
package com.live.ui.match;

import android.view.View;

public final /* synthetic */ class $$Lambda$LiveContentFragment$HbnMkGOpL4ZCy5dLsoxtLZ13zmg implements View.OnFocusChangeListener {
    public final /* synthetic */ LiveContentFragment f$0;

    public /* synthetic */ $$Lambda$LiveContentFragment$HbnMkGOpL4ZCy5dLsoxtLZ13zmg(LiveContentFragment liveContentFragment) {
        this.f$0 = liveContentFragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        LiveContentFragment._lambda$HbnMkGOpL4ZCy5dLsoxtLZ13zmg(this.f$0, view, hasFocus);
    }
}
