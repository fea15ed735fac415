/*
 * RxJava error callback bound to one fragment, which hands each received Throwable to
 * VodPlayFragment.onPlaybackError together with that fragment.
 */
package com.prinolix.ui.player;

import io.reactivex.functions.Consumer;

final class PlaybackErrorConsumer implements Consumer {
    private final VodPlayFragment fragment;

    PlaybackErrorConsumer(VodPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object obj) {
        VodPlayFragment.onPlaybackError(fragment, (Throwable) obj);
    }
}
