/*
 * Calls LivePlayFragment.hideOverlay on the captured fragment each time it runs.
 */
package com.live.ui.fragment;

public final class LivePlayHideRunnable implements Runnable {

    private final LivePlayFragment fragment;

    public LivePlayHideRunnable(LivePlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        LivePlayFragment.hideOverlay(fragment);
    }
}
