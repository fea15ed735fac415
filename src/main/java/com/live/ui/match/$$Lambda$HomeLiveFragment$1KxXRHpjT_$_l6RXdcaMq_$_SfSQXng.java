/*
 * Sends focus changes from the view it is registered on to a static HomeLiveFragment handler,
 * along with the fragment stored at construction, the view and its new focus state.
 */
package com.live.ui.match;

import android.view.View;

public final /* synthetic */ class $$Lambda$HomeLiveFragment$1KxXRHpjT_$_l6RXdcaMq_$_SfSQXng implements View.OnFocusChangeListener {
    public final /* synthetic */ HomeLiveFragment f$0;

    public /* synthetic */ $$Lambda$HomeLiveFragment$1KxXRHpjT_$_l6RXdcaMq_$_SfSQXng(HomeLiveFragment homeLiveFragment) {
        this.f$0 = homeLiveFragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        HomeLiveFragment._lambda$1KxXRHpjT_$_l6RXdcaMq_$_SfSQXng(this.f$0, view, hasFocus);
    }
}
