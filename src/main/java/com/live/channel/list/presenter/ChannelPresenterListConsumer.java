/*
 * RxJava Consumer bound to one ChannelPresenter. Each item must be an ArrayList and is passed,
 * after the presenter, to a static ChannelPresenter helper.
 */
package com.live.channel.list.presenter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public final class ChannelPresenterListConsumer implements Consumer {
    public final ChannelPresenter f$0;

    public ChannelPresenterListConsumer(ChannelPresenter channelPresenter) {
        this.f$0 = channelPresenter;
    }

    @Override
    public final void accept(Object obj) {
        ChannelPresenter._lambda$viAU7c8__j5YdCvbQdbqWnpKAEE(this.f$0, (ArrayList) obj);
    }
}
