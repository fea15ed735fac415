/*
 * Defers handing an AdvertLoader to AdManager.lambda$null$9 until run is called, so that call can
 * be queued as a Runnable.
 */
package com.jalbevan;

import com.jalbevan.callback.AdvertLoader;

public final class AdvertLoaderRunnable implements Runnable {
    public final AdvertLoader advertLoader;

    public AdvertLoaderRunnable(AdvertLoader advertLoader) {
        this.advertLoader = advertLoader;
    }

    @Override
    public final void run() {
        AdManager.lambda$null$9(this.advertLoader);
    }
}
