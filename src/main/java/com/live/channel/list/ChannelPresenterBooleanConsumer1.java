/*
 * Adapts a ChannelPresenter into an RxJava Consumer. Each delivered value is cast to Boolean and
 * passed, with the presenter, to addExist2ChangeFlag$lambda0.
 */
package com.live.channel.list;

import io.reactivex.functions.Consumer;

public final class ChannelPresenterBooleanConsumer1 implements Consumer {
    public final ChannelPresenter presenter;

    public ChannelPresenterBooleanConsumer1(ChannelPresenter channelPresenter) {
        this.presenter = channelPresenter;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // A value that is not a Boolean fails here with ClassCastException. A null passes the cast
        // unchanged.
        ChannelPresenter.addExist2ChangeFlag$lambda0(this.presenter, (Boolean) obj);
    }
}
