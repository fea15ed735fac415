/*
 * Second stateless Throwable consumer for ChannelPanelPresenter, pointing at a different static
 * helper. The private constructor means callers can only use INSTANCE.
 */
package com.live.channel.list.presenter;

import io.reactivex.functions.Consumer;

public final class ChannelPanelPresenterErrorConsumer2 implements Consumer {
    public static final ChannelPanelPresenterErrorConsumer2 INSTANCE = new ChannelPanelPresenterErrorConsumer2();

    private ChannelPanelPresenterErrorConsumer2() {
    }

    @Override
    public final void accept(Object obj) {
        ChannelPanelPresenter._lambda$GwITncRMlXtnmPAm9vHkyD3YvOg((Throwable) obj);
    }
}
