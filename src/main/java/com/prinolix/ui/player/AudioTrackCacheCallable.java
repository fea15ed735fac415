/*
 * Callable that, when run, passes the fragment and track index captured at construction to
 * VodPlayFragment.AudioTrackListener.checkAudioCache and returns that result unchanged.
 */
package com.prinolix.ui.player;

import java.util.concurrent.Callable;

public final class AudioTrackCacheCallable implements Callable {
    public final VodPlayFragment fragment;
    public final int index;

    public AudioTrackCacheCallable(VodPlayFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public final Object call() {
        return VodPlayFragment.AudioTrackListener.checkAudioCache(fragment, index);
    }
}
