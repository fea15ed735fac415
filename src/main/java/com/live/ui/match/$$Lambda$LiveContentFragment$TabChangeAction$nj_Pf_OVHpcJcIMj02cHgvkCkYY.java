/*
 * Runnable that, when run, calls a static method on the nested TabChangeAction type, passing the
 * LiveContentFragment captured at construction.
 */
package com.live.ui.match;

public final /* synthetic */ class $$Lambda$LiveContentFragment$TabChangeAction$nj_Pf_OVHpcJcIMj02cHgvkCkYY implements Runnable {
    public final /* synthetic */ LiveContentFragment f$0;

    public /* synthetic */ $$Lambda$LiveContentFragment$TabChangeAction$nj_Pf_OVHpcJcIMj02cHgvkCkYY(LiveContentFragment liveContentFragment) {
        this.f$0 = liveContentFragment;
    }

    @Override
    public final void run() {
        LiveContentFragment.TabChangeAction._lambda$nj_Pf_OVHpcJcIMj02cHgvkCkYY(this.f$0);
    }
}
