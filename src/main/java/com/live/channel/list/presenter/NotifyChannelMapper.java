/*
 * RxJava map step that captures a channel list and a name at creation; each incoming String is
 * passed, together with both, to ChannelEpgPresenter.selectChannelByName, and that call's result
 * becomes the emitted value.
 */
package com.live.channel.list.presenter;

import io.reactivex.functions.Function;

import java.util.ArrayList;

public final class NotifyChannelMapper implements Function {
    public final ArrayList channels;
    public final String name;

    public NotifyChannelMapper(ArrayList channels, String name) {
        this.channels = channels;
        this.name = name;
    }

    @Override
    public final Object apply(Object obj) {
        return ChannelEpgPresenter.selectChannelByName(this.channels, this.name, (String) obj);
    }
}
