/*
 * Runnable that, when run, calls LiveEpgPresenter.selectColumn with the presenter and index
 * captured at construction, so the call can be handed to anything that accepts a Runnable and
 * executed later.
 */
package com.live.channel.list.presenter;

public final class ColumnRunnable implements Runnable {
    public final LiveEpgPresenter liveEpgPresenter;
    public final int index;

    public ColumnRunnable(LiveEpgPresenter liveEpgPresenter, int i) {
        this.liveEpgPresenter = liveEpgPresenter;
        this.index = i;
    }

    @Override
    public final void run() {
        LiveEpgPresenter.selectColumn(this.liveEpgPresenter, this.index);
    }
}
