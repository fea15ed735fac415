/*
 * Runnable that, when run, calls a static method on the nested TabSelectedListener type with the
 * LiveContentFragment captured at construction.
 */
package com.live.ui.match;

public final /* synthetic */ class $$Lambda$LiveContentFragment$TabSelectedListener$MRWt3AIOf4sNsX1q37w_$_K19xKwk implements Runnable {
    public final /* synthetic */ LiveContentFragment f$0;

    public /* synthetic */ $$Lambda$LiveContentFragment$TabSelectedListener$MRWt3AIOf4sNsX1q37w_$_K19xKwk(LiveContentFragment liveContentFragment) {
        this.f$0 = liveContentFragment;
    }

    @Override
    public final void run() {
        LiveContentFragment.TabSelectedListener._lambda$MRWt3AIOf4sNsX1q37w_$_K19xKwk(this.f$0);
    }
}
