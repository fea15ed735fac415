/*
 * Second focus listener for HomeLiveFragment, routing focus changes and the captured fragment to a
 * different static handler than the other focus listener.
 */
package com.live.ui.match;

import android.view.View;

public final /* synthetic */ class $$Lambda$HomeLiveFragment$sqTA23DMdtnydbiKuDBlf_$_lZVAc implements View.OnFocusChangeListener {
    public final /* synthetic */ HomeLiveFragment f$0;

    public /* synthetic */ $$Lambda$HomeLiveFragment$sqTA23DMdtnydbiKuDBlf_$_lZVAc(HomeLiveFragment homeLiveFragment) {
        this.f$0 = homeLiveFragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        HomeLiveFragment._lambda$sqTA23DMdtnydbiKuDBlf_$_lZVAc(this.f$0, view, hasFocus);
    }
}
