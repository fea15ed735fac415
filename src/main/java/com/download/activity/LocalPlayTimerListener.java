/*
 * RxJava consumer that casts each emitted item to Long and hands it to handleTimerTick; an item
 * that is not a Long fails with ClassCastException.
 */
package com.download.activity;

import io.reactivex.functions.Consumer;

public final class LocalPlayTimerListener implements Consumer {

    public final LocalPlayActivity activity;

    public LocalPlayTimerListener(LocalPlayActivity localPlayActivity) {
        super();
        activity = localPlayActivity;
    }

    @Override
    public final void accept(Object tick) {
        LocalPlayActivity.handleTimerTick(activity, (Long) tick);
    }
}
