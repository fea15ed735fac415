/*
 * RxJava Consumer capturing a presenter, a boolean flag and an int index; each received item is
 * cast to ArrayList and passed with those three to LiveEpgPresenter.onDatesSelected. A List that
 * is not an ArrayList fails the cast.
 */
package com.live.channel.list.presenter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public final class DatesSelectedConsumer implements Consumer {
    public final LiveEpgPresenter liveEpgPresenter;
    public final boolean flag;
    public final int index;

    public DatesSelectedConsumer(LiveEpgPresenter liveEpgPresenter, boolean flag, int i) {
        this.liveEpgPresenter = liveEpgPresenter;
        this.flag = flag;
        this.index = i;
    }

    @Override
    public final void accept(Object obj) {
        LiveEpgPresenter.onDatesSelected(this.liveEpgPresenter, this.flag, this.index, (ArrayList) obj);
    }
}
