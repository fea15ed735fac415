/*
 * RxJava Consumer bound to one LivePlayPresenter: each received item is cast to ChannelList and
 * handed, with the presenter, to LivePlayPresenter.onChannelListLoaded. An item of any other type
 * fails the cast.
 */
package com.live.channel.list.presenter;

import com.live.db.ChannelList;

import io.reactivex.functions.Consumer;

public final class ChannelListConsumer implements Consumer {
    public final LivePlayPresenter livePlayPresenter;

    public ChannelListConsumer(LivePlayPresenter livePlayPresenter) {
        this.livePlayPresenter = livePlayPresenter;
    }

    @Override
    public final void accept(Object obj) {
        LivePlayPresenter.onChannelListLoaded(this.livePlayPresenter, (ChannelList) obj);
    }
}
