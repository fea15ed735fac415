/*
 * Defers LivePlayFragment.applyErrorCode until run, passing the captured fragment, the error code
 * string and the locked flag.
 */
package com.live.ui.fragment;

public final class LivePlayErrorCodeRunnable implements Runnable {

    private final LivePlayFragment fragment;
    /**
     * Both values are final and immutable, so the call sees them exactly as they were at
     * construction.
     */
    private final String errorCode;
    private final boolean locked;

    public LivePlayErrorCodeRunnable(LivePlayFragment fragment, String errorCode, boolean locked) {
        this.fragment = fragment;
        this.errorCode = errorCode;
        this.locked = locked;
    }

    @Override
    public void run() {
        LivePlayFragment.applyErrorCode(fragment, errorCode, locked);
    }
}
