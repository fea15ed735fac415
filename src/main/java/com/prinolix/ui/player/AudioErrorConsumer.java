/*
 * Stateless RxJava error callback that hands each received Throwable to
 * VodPlayFragment.AudioTrackListener.ignoreError, shared through the single INSTANCE.
 */
package com.prinolix.ui.player;

import io.reactivex.functions.Consumer;

final class AudioErrorConsumer implements Consumer {
    static final AudioErrorConsumer INSTANCE = new AudioErrorConsumer();

    private AudioErrorConsumer() {
    }

    @Override
    public void accept(Object obj) {
        VodPlayFragment.AudioTrackListener.ignoreError((Throwable) obj);
    }
}
