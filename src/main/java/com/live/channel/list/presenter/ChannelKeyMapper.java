/*
 * Stateless RxJava map step: it casts each value to String and returns
 * ChannelPanelPresenter.mapChannelKey's result, and the private constructor leaves INSTANCE as the
 * only object.
 */
package com.live.channel.list.presenter;

import io.reactivex.functions.Function;

public final class ChannelKeyMapper implements Function {
    public static final ChannelKeyMapper INSTANCE = new ChannelKeyMapper();

    private ChannelKeyMapper() {
    }

    @Override
    public final Object apply(Object obj) {
        return ChannelPanelPresenter.mapChannelKey((String) obj);
    }
}
