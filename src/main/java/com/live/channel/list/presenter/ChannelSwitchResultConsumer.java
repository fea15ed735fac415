/*
 * Per-presenter RxJava callback: each Boolean it receives goes, with the stored presenter, to the
 * static ChannelPanelPresenter.onSwitchResult, so that handler knows which presenter to act on.
 */
package com.live.channel.list.presenter;

import io.reactivex.functions.Consumer;

public final class ChannelSwitchResultConsumer implements Consumer {
    public final ChannelPanelPresenter presenter;

    public ChannelSwitchResultConsumer(ChannelPanelPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object obj) {
        ChannelPanelPresenter.onSwitchResult(this.presenter, (Boolean) obj);
    }
}
