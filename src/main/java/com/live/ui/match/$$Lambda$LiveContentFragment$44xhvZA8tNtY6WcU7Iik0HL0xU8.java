/*
 * Runnable that calls a static LiveContentFragment handler with the fragment stored at
 * construction each time it runs.
 */
package com.live.ui.match;

public final /* synthetic */ class $$Lambda$LiveContentFragment$44xhvZA8tNtY6WcU7Iik0HL0xU8 implements Runnable {
    public final /* synthetic */ LiveContentFragment f$0;

    public /* synthetic */ $$Lambda$LiveContentFragment$44xhvZA8tNtY6WcU7Iik0HL0xU8(LiveContentFragment liveContentFragment) {
        this.f$0 = liveContentFragment;
    }

    @Override
    public final void run() {
        LiveContentFragment._lambda$44xhvZA8tNtY6WcU7Iik0HL0xU8(this.f$0);
    }
}
