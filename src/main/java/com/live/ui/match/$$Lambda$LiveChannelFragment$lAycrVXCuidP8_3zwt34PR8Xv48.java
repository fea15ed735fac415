/*
 * Error callback for an RxJava stream that hands each Throwable to a static LiveChannelFragment
 * handler.
 */
package com.live.ui.match;

import io.reactivex.functions.Consumer;

public final /* synthetic */ class $$Lambda$LiveChannelFragment$lAycrVXCuidP8_3zwt34PR8Xv48 implements Consumer {
    /**
     * Stateless, so one shared instance serves every subscription.
     */
    public static final /* synthetic */ $$Lambda$LiveChannelFragment$lAycrVXCuidP8_3zwt34PR8Xv48 INSTANCE = new $$Lambda$LiveChannelFragment$lAycrVXCuidP8_3zwt34PR8Xv48();

    private /* synthetic */ $$Lambda$LiveChannelFragment$lAycrVXCuidP8_3zwt34PR8Xv48() {
    }

    @Override
    public final void accept(Object obj) {
        LiveChannelFragment._lambda$lAycrVXCuidP8_3zwt34PR8Xv48((Throwable) obj);
    }
}
