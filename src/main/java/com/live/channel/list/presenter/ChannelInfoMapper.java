/*
 * RxJava Function bound to one LivePlayPresenter: each incoming item is cast to Channel and passed
 * with that presenter to LivePlayPresenter.toChannelInfo, whose return value becomes the mapped
 * item.
 */
package com.live.channel.list.presenter;

import com.rentarex.result.Channel;

import io.reactivex.functions.Function;

public final class ChannelInfoMapper implements Function {
    public final LivePlayPresenter livePlayPresenter;

    public ChannelInfoMapper(LivePlayPresenter livePlayPresenter) {
        this.livePlayPresenter = livePlayPresenter;
    }

    @Override
    public final Object apply(Object obj) {
        return LivePlayPresenter.toChannelInfo(this.livePlayPresenter, (Channel) obj);
    }
}
