/*
 * Stateless RxJava map step that casts each value to ArrayList and returns
 * ChannelPanelPresenter.mapChannelList's result; a value of another type throws
 * ClassCastException.
 */
package com.live.channel.list.presenter;

import io.reactivex.functions.Function;

import java.util.ArrayList;

public final class ChannelListMapper implements Function {
    public static final ChannelListMapper INSTANCE = new ChannelListMapper();

    private ChannelListMapper() {
    }

    @Override
    public final Object apply(Object obj) {
        return ChannelPanelPresenter.mapChannelList((ArrayList) obj);
    }
}
