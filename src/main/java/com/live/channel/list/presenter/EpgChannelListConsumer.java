/*
 * RxJava callback tied to one ChannelEpgPresenter: each emitted ArrayList is cast and passed, with
 * that presenter, to the static ChannelEpgPresenter.onEpgChannelList.
 */
package com.live.channel.list.presenter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public final class EpgChannelListConsumer implements Consumer {
    public final ChannelEpgPresenter presenter;

    public EpgChannelListConsumer(ChannelEpgPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object obj) {
        ChannelEpgPresenter.onEpgChannelList(this.presenter, (ArrayList) obj);
    }
}
