/*
 * An RxJava Function bound to one ChannelPresenter. apply casts its input to ArrayList and returns
 * whatever getRecord$lambda70 yields, so that method fixes the type the stream carries next.
 */
package com.live.channel.list;

import io.reactivex.functions.Function;

import java.util.ArrayList;

public final class ChannelPresenterListFunction implements Function {
    public final ChannelPresenter presenter;

    public ChannelPresenterListFunction(ChannelPresenter channelPresenter) {
        this.presenter = channelPresenter;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        // A non-ArrayList input fails with ClassCastException before the presenter method runs.
        return ChannelPresenter.getRecord$lambda70(this.presenter, (ArrayList) obj);
    }
}
