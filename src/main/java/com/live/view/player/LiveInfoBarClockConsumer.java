/*
 * RxJava Consumer that casts each emitted value to Long and passes it, with its LiveInfoBar, to a
 * static LiveInfoBar method; any value that is not a Long makes the cast throw.
 */
package com.live.view.player;

import io.reactivex.functions.Consumer;

public final class LiveInfoBarClockConsumer implements Consumer {
    public final LiveInfoBar liveInfoBar;

    public LiveInfoBarClockConsumer(LiveInfoBar liveInfoBar) {
        this.liveInfoBar = liveInfoBar;
    }

    @Override
    public final void accept(Object obj) {
        LiveInfoBar.lambda$startClock$0$LiveInfoBar(this.liveInfoBar, (Long) obj);
    }
}
