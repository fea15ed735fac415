/*
 * Runnable that calls a static LiveChannelFragment handler with the fragment stored at
 * construction each time it runs.
 */
package com.live.ui.match;

public final /* synthetic */ class $$Lambda$LiveChannelFragment$uZQCfp29lFKVHGbGzgiKT_qItTM implements Runnable {
    public final /* synthetic */ LiveChannelFragment f$0;

    public /* synthetic */ $$Lambda$LiveChannelFragment$uZQCfp29lFKVHGbGzgiKT_qItTM(LiveChannelFragment liveChannelFragment) {
        this.f$0 = liveChannelFragment;
    }

    @Override
    public final void run() {
        LiveChannelFragment._lambda$uZQCfp29lFKVHGbGzgiKT_qItTM(this.f$0);
    }
}
