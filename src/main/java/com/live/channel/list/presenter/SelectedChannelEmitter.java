/*
 * Observable source that captures a channel list and one Channel; each subscription calls
 * ChannelPanelPresenter.emitSelectedChannel with both and the emitter. The list is stored without
 * copying, so changes made to it before subscribing are what that method sees.
 */
package com.live.channel.list.presenter;

import com.rentarex.result.Channel;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;

public final class SelectedChannelEmitter implements ObservableOnSubscribe {
    public final ArrayList channels;
    public final Channel channel;

    public SelectedChannelEmitter(ArrayList channels, Channel channel) {
        this.channels = channels;
        this.channel = channel;
    }

    @Override
    public final void subscribe(ObservableEmitter observableEmitter) {
        ChannelPanelPresenter.emitSelectedChannel(this.channels, this.channel, observableEmitter);
    }
}
