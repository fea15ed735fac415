/*
 * Defers MatchBackPlayFragment.showErrorCode until run, passing the captured fragment, code string
 * and orientation flag.
 */
package com.live.ui.fragment;

public final class MatchBackPlayFlagRunnable implements Runnable {

    private final MatchBackPlayFragment fragment;
    /**
     * The final fields freeze code and isLandscape at construction, so a later run uses those
     * values.
     */
    private final String code;
    private final boolean isLandscape;

    public MatchBackPlayFlagRunnable(MatchBackPlayFragment fragment, String code, boolean isLandscape) {
        this.fragment = fragment;
        this.code = code;
        this.isLandscape = isLandscape;
    }

    @Override
    public void run() {
        MatchBackPlayFragment.showErrorCode(fragment, code, isLandscape);
    }
}
