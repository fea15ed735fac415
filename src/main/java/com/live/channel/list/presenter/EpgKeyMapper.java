/*
 * Stateless RxJava map step: each value is cast to String and replaced by the result of
 * ChannelEpgPresenter.mapEpgKey.
 */
package com.live.channel.list.presenter;

import io.reactivex.functions.Function;

public final class EpgKeyMapper implements Function {
    public static final EpgKeyMapper INSTANCE = new EpgKeyMapper();

    private EpgKeyMapper() {
    }

    @Override
    public final Object apply(Object obj) {
        return ChannelEpgPresenter.mapEpgKey((String) obj);
    }
}
