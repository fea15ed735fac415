/*
 * RxJava map step bound to one ChannelEpgPresenter: each emitted ArrayList is cast and replaced by
 * the result of ChannelEpgPresenter.sortChannels for that presenter and list.
 */
package com.live.channel.list.presenter;

import io.reactivex.functions.Function;

import java.util.ArrayList;

public final class SortedChannelMapper implements Function {
    public final ChannelEpgPresenter presenter;

    public SortedChannelMapper(ChannelEpgPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Object apply(Object obj) {
        return ChannelEpgPresenter.sortChannels(this.presenter, (ArrayList) obj);
    }
}
