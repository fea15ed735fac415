/*
 * An RxJava Consumer bound to one ChannelPresenter. Each delivered value is cast to ArrayList and
 * passed with that presenter to getRecord$lambda73.
 */
package com.live.channel.list;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public final class ChannelPresenterListConsumer implements Consumer {
    public final ChannelPresenter presenter;

    public ChannelPresenterListConsumer(ChannelPresenter channelPresenter) {
        this.presenter = channelPresenter;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // Only the raw ArrayList type is checked, so the element types are never verified here.
        ChannelPresenter.getRecord$lambda73(this.presenter, (ArrayList) obj);
    }
}
