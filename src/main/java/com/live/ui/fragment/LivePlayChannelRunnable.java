/*
 * Defers a LivePlayFragment.playChannel call until run, passing the captured fragment, channel
 * code and index.
 */
package com.live.ui.fragment;

public final class LivePlayChannelRunnable implements Runnable {

    private final LivePlayFragment fragment;
    /**
     * The final fields fix the channel code and index at construction, so later changes in the
     * caller do not affect the deferred call.
     */
    private final String channelCode;
    private final int index;

    public LivePlayChannelRunnable(LivePlayFragment fragment, String channelCode, int index) {
        this.fragment = fragment;
        this.channelCode = channelCode;
        this.index = index;
    }

    @Override
    public void run() {
        LivePlayFragment.playChannel(fragment, channelCode, index);
    }
}
