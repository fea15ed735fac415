/*
 * Defers MatchPlayFragment.showErrorMessage until run, passing the message, captured fragment,
 * play time and orientation flag.
 */
package com.live.ui.fragment;

public final class MatchPlayErrorRunnable implements Runnable {

    private final String message;
    private final MatchPlayFragment fragment;
    /**
     * The int and boolean are copied by value at construction, so the deferred call ignores later
     * changes in the caller.
     */
    private final int playTime;
    private final boolean isLandscape;

    public MatchPlayErrorRunnable(String message, MatchPlayFragment fragment, int playTime, boolean isLandscape) {
        this.message = message;
        this.fragment = fragment;
        this.playTime = playTime;
        this.isLandscape = isLandscape;
    }

    @Override
    public void run() {
        MatchPlayFragment.showErrorMessage(message, fragment, playTime, isLandscape);
    }
}
