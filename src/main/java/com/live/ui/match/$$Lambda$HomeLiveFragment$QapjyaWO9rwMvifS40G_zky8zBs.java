/*
 * Runnable that calls a separate static HomeLiveFragment handler with the captured fragment each
 * time it runs, and keeps no state of its own.
 */
package com.live.ui.match;

public final /* synthetic */ class $$Lambda$HomeLiveFragment$QapjyaWO9rwMvifS40G_zky8zBs implements Runnable {
    public final /* synthetic */ HomeLiveFragment f$0;

    public /* synthetic */ $$Lambda$HomeLiveFragment$QapjyaWO9rwMvifS40G_zky8zBs(HomeLiveFragment homeLiveFragment) {
        this.f$0 = homeLiveFragment;
    }

    @Override
    public final void run() {
        HomeLiveFragment._lambda$QapjyaWO9rwMvifS40G_zky8zBs(this.f$0);
    }
}
