/*
 * RxJava Consumer bound to a StreamMode and a ChannelPlayPresenter. Each Integer item is forwarded
 * with both to a static helper, StreamMode first. Both fields are final, so a changed mode
 * requires a new consumer.
 */
package com.live.channel.list.presenter;

import com.player.model.StreamMode;

import io.reactivex.functions.Consumer;

public final class ChannelPlayPresenterStreamConsumer implements Consumer {
    public final StreamMode f$0;
    public final ChannelPlayPresenter f$1;

    public ChannelPlayPresenterStreamConsumer(StreamMode streamMode, ChannelPlayPresenter channelPlayPresenter) {
        this.f$0 = streamMode;
        this.f$1 = channelPlayPresenter;
    }

    @Override
    public final void accept(Object obj) {
        ChannelPlayPresenter._lambda$NGE0ARiURU_$_ZRG8lREIkQ7Ey3LY(this.f$0, this.f$1, (Integer) obj);
    }
}
