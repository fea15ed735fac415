/*
 * Calls LiveContentFragment.updateCountDownText on the captured fragment each time it is run.
 */
package com.live.ui.fragment;

public final class LiveContentUpdateRunnable implements Runnable {

    private final LiveContentFragment fragment;

    public LiveContentUpdateRunnable(LiveContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        LiveContentFragment.updateCountDownText(fragment);
    }
}
