/*
 * Task that, when run, calls VodPlayFragment.resetPlayer on the fragment given at construction.
 */
package com.prinolix.ui.player;

final class ResetPlayerRunnable implements Runnable {
    private final VodPlayFragment fragment;

    ResetPlayerRunnable(VodPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        VodPlayFragment.resetPlayer(fragment);
    }
}
