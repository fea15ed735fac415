/*
 * RxJava Consumer capturing a presenter and a string key; each received item is cast to ArrayList
 * and passed with both to LiveEpgPresenter.onEpgLoaded. A List that is not an ArrayList fails the
 * cast.
 */
package com.live.channel.list.presenter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public final class EpgLoadedConsumer implements Consumer {
    public final LiveEpgPresenter liveEpgPresenter;
    public final String key;

    public EpgLoadedConsumer(LiveEpgPresenter liveEpgPresenter, String str) {
        this.liveEpgPresenter = liveEpgPresenter;
        this.key = str;
    }

    @Override
    public final void accept(Object obj) {
        LiveEpgPresenter.onEpgLoaded(this.liveEpgPresenter, this.key, (ArrayList) obj);
    }
}
