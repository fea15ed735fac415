/*
 * Runnable that holds a LaunchAdView and, when run, passes it to the static
 * LaunchAdView.lambda$null$3.
 */
package com.selrovex.view;

public final class LaunchAdViewRunnable implements Runnable {
    public final LaunchAdView launchAdView;

    public LaunchAdViewRunnable(LaunchAdView launchAdView) {
        this.launchAdView = launchAdView;
    }

    @Override
    public final void run() {
        LaunchAdView.lambda$null$3(this.launchAdView);
    }
}
