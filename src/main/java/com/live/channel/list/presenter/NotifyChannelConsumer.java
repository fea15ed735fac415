/*
 * RxJava callback holding one ChannelEpgPresenter: each emitted value is cast to NotifyChannel and
 * passed, with that presenter, to the static ChannelEpgPresenter.onNotifyChannel.
 */
package com.live.channel.list.presenter;

import com.live.bean.NotifyChannel;

import io.reactivex.functions.Consumer;

public final class NotifyChannelConsumer implements Consumer {
    public final ChannelEpgPresenter presenter;

    public NotifyChannelConsumer(ChannelEpgPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object obj) {
        ChannelEpgPresenter.onNotifyChannel(this.presenter, (NotifyChannel) obj);
    }
}
