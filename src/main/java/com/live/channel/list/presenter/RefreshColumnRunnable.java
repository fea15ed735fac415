/*
 * Runnable that, when run, calls LiveEpgPresenter.refreshColumn with the captured index first and
 * presenter second, so the call can be handed to anything accepting a Runnable and executed later.
 */
package com.live.channel.list.presenter;

public final class RefreshColumnRunnable implements Runnable {
    public final int index;
    public final LiveEpgPresenter liveEpgPresenter;

    public RefreshColumnRunnable(int i, LiveEpgPresenter liveEpgPresenter) {
        this.index = i;
        this.liveEpgPresenter = liveEpgPresenter;
    }

    @Override
    public final void run() {
        LiveEpgPresenter.refreshColumn(this.index, this.liveEpgPresenter);
    }
}
