/*
 * Task that, when run, calls VodPlayFragment.retryPlayback on the fragment it was built with.
 */
package com.prinolix.ui.player;

final class RetryRunnable implements Runnable {
    private final VodPlayFragment fragment;

    RetryRunnable(VodPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        VodPlayFragment.retryPlayback(fragment);
    }
}
