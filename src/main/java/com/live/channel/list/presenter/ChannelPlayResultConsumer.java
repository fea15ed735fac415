/*
 * RxJava callback that holds one ChannelPanelPresenter and passes it, with each emitted Boolean,
 * to ChannelPanelPresenter.onPlayResult; a null value passes the cast unchanged.
 */
package com.live.channel.list.presenter;

import io.reactivex.functions.Consumer;

public final class ChannelPlayResultConsumer implements Consumer {
    public final ChannelPanelPresenter presenter;

    public ChannelPlayResultConsumer(ChannelPanelPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object obj) {
        ChannelPanelPresenter.onPlayResult(this.presenter, (Boolean) obj);
    }
}
