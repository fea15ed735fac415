/*
 * Task that, when run, calls VodPlayFragment.clearPendingState on the fragment captured at
 * construction.
 */
package com.prinolix.ui.player;

final class ClearPendingRunnable implements Runnable {
    private final VodPlayFragment fragment;

    ClearPendingRunnable(VodPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        VodPlayFragment.clearPendingState(fragment);
    }
}
