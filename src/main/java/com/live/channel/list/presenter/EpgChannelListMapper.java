/*
 * RxJava map step bound to one ChannelEpgPresenter: each emitted ArrayList is cast and replaced by
 * whatever ChannelEpgPresenter.buildNotifyChannels returns for that presenter and list.
 */
package com.live.channel.list.presenter;

import io.reactivex.functions.Function;

import java.util.ArrayList;

public final class EpgChannelListMapper implements Function {
    public final ChannelEpgPresenter presenter;

    public EpgChannelListMapper(ChannelEpgPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Object apply(Object obj) {
        return ChannelEpgPresenter.buildNotifyChannels(this.presenter, (ArrayList) obj);
    }
}
