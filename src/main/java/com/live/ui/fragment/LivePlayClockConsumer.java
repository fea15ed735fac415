/*
 * Consumes RxJava emissions by handing each Long tick to LivePlayFragment.updateClock together
 * with the fragment captured at construction.
 */
package com.live.ui.fragment;

import io.reactivex.functions.Consumer;

public final class LivePlayClockConsumer implements Consumer<Long> {

    private final LivePlayFragment fragment;

    public LivePlayClockConsumer(LivePlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Long tick) {
        LivePlayFragment.updateClock(fragment, tick);
    }
}
