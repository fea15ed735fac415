/*
 * RxJava callback bound to one ChannelPanelPresenter: each emitted ArrayList is passed, with that
 * presenter, to the static ChannelPanelPresenter.onChannelListLoaded, so each presenter needs its
 * own instance.
 */
package com.live.channel.list.presenter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public final class ChannelListLoadConsumer implements Consumer {
    public final ChannelPanelPresenter presenter;

    public ChannelListLoadConsumer(ChannelPanelPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object obj) {
        ChannelPanelPresenter.onChannelListLoaded(this.presenter, (ArrayList) obj);
    }
}
