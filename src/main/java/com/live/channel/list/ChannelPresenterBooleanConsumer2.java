/*
 * Adapts a ChannelPresenter into an RxJava Consumer. Each delivered value is cast to Boolean and
 * handed, together with the presenter, to addExist2ChangeFlag$lambda3.
 */
package com.live.channel.list;

import io.reactivex.functions.Consumer;

public final class ChannelPresenterBooleanConsumer2 implements Consumer {
    public final ChannelPresenter presenter;

    public ChannelPresenterBooleanConsumer2(ChannelPresenter channelPresenter) {
        this.presenter = channelPresenter;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // The cast throws ClassCastException for any non-Boolean value; null is passed on as is.
        ChannelPresenter.addExist2ChangeFlag$lambda3(this.presenter, (Boolean) obj);
    }
}
