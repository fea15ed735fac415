/*
 * RxJava callback that captures a presenter, a channel name and a program name at creation; on
 * each Long emission it calls ChannelEpgPresenter.onCountdownTick with all four, so a different
 * channel or program needs a new consumer.
 */
package com.live.channel.list.presenter;

import io.reactivex.functions.Consumer;

public final class CountdownConsumer implements Consumer {
    public final ChannelEpgPresenter presenter;
    public final String channelName;
    public final String programName;

    public CountdownConsumer(ChannelEpgPresenter presenter, String channelName, String programName) {
        this.presenter = presenter;
        this.channelName = channelName;
        this.programName = programName;
    }

    @Override
    public final void accept(Object obj) {
        ChannelEpgPresenter.onCountdownTick(this.presenter, this.channelName, this.programName, (Long) obj);
    }
}
