/*
 * ObservableOnSubscribe that holds a presenter, a string key and an int index from construction,
 * and on each subscription passes all three plus the emitter to LivePlayPresenter.emitChannelInfo.
 * The fields are final, so every re-subscription repeats the call with the same arguments.
 */
package com.live.channel.list.presenter;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class ChannelInfoEmitter implements ObservableOnSubscribe {
    public final LivePlayPresenter livePlayPresenter;
    public final String key;
    public final int index;

    public ChannelInfoEmitter(LivePlayPresenter livePlayPresenter, String str, int i) {
        this.livePlayPresenter = livePlayPresenter;
        this.key = str;
        this.index = i;
    }

    @Override
    public final void subscribe(ObservableEmitter observableEmitter) {
        LivePlayPresenter.emitChannelInfo(this.livePlayPresenter, this.key, this.index, observableEmitter);
    }
}
