package com.module.playsetting.holder;

import android.view.View;

/**
 * Runnable that calls the holder's showGuide with the view captured at construction.
 */
public final class AudioHolderRunnable implements Runnable {
    private final AudioHolder holder;
    private final View view;

    public AudioHolderRunnable(final AudioHolder audioHolder, final View view) {
        this.holder = audioHolder;
        this.view = view;
    }

    @Override
    public final void run() {
        this.holder.showGuide(this.view);
    }
}
