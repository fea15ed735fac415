/*
 * RxJava Action that, whenever the stream invokes it, calls a static HomeLiveFragment handler with
 * the fragment captured at construction.
 */
package com.live.ui.match;

import io.reactivex.functions.Action;

public final /* synthetic */ class $$Lambda$HomeLiveFragment$ZkkyCeZ7fxyLAmfM_RlX2F4bVRw implements Action {
    public final /* synthetic */ HomeLiveFragment f$0;

    public /* synthetic */ $$Lambda$HomeLiveFragment$ZkkyCeZ7fxyLAmfM_RlX2F4bVRw(HomeLiveFragment homeLiveFragment) {
        this.f$0 = homeLiveFragment;
    }

    @Override
    public final void run() {
        HomeLiveFragment._lambda$ZkkyCeZ7fxyLAmfM_RlX2F4bVRw(this.f$0);
    }
}
