/*
 * Defers MatchBackPlayFragment.showError until run, passing the message, captured fragment, play
 * time and orientation flag in that order.
 */
package com.live.ui.fragment;

public final class MatchBackPlayErrorRunnable implements Runnable {

    private final String message;
    private final MatchBackPlayFragment fragment;
    /**
     * playTime is an int and isLandscape a boolean, both fixed at construction along with the
     * message.
     */
    private final int playTime;
    private final boolean isLandscape;

    public MatchBackPlayErrorRunnable(String message, MatchBackPlayFragment fragment, int playTime, boolean isLandscape) {
        this.message = message;
        this.fragment = fragment;
        this.playTime = playTime;
        this.isLandscape = isLandscape;
    }

    @Override
    public void run() {
        MatchBackPlayFragment.showError(message, fragment, playTime, isLandscape);
    }
}
