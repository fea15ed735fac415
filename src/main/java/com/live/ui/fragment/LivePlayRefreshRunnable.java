/*
 * Calls LivePlayFragment.refreshChannelList on the captured fragment each time it runs.
 */
package com.live.ui.fragment;

public final class LivePlayRefreshRunnable implements Runnable {

    private final LivePlayFragment fragment;

    public LivePlayRefreshRunnable(LivePlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        LivePlayFragment.refreshChannelList(fragment);
    }
}
