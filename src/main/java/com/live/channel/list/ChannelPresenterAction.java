/*
 * Lets RxJava run ChannelPresenter.addNewRecord$lambda27 as an Action: each time run() is called,
 * the presenter given at construction is passed to that static method.
 */
package com.live.channel.list;

import io.reactivex.functions.Action;

public final class ChannelPresenterAction implements Action {
    public final ChannelPresenter presenter;

    public ChannelPresenterAction(ChannelPresenter channelPresenter) {
        this.presenter = channelPresenter;
    }

    @Override // io.reactivex.functions.Action
    public final void run() {
        ChannelPresenter.addNewRecord$lambda27(this.presenter);
    }
}
