/*
 * Runnable that, each time it runs, calls a static HomeLiveFragment handler with the fragment
 * stored at construction; it keeps no other state between runs.
 */
package com.live.ui.match;

public final /* synthetic */ class $$Lambda$HomeLiveFragment$Bxe0q99oUxdRfoDUgrdJRCQGu4U implements Runnable {
    public final /* synthetic */ HomeLiveFragment f$0;

    public /* synthetic */ $$Lambda$HomeLiveFragment$Bxe0q99oUxdRfoDUgrdJRCQGu4U(HomeLiveFragment homeLiveFragment) {
        this.f$0 = homeLiveFragment;
    }

    @Override
    public final void run() {
        HomeLiveFragment._lambda$Bxe0q99oUxdRfoDUgrdJRCQGu4U(this.f$0);
    }
}
