/*
 * Stateless RxJava Predicate. It casts each item to Long and returns the boolean from a static
 * ChannelPlayPresenter helper as is.
 */
package com.live.channel.list.presenter;

import io.reactivex.functions.Predicate;

public final class ChannelPlayPresenterTimerFilter implements Predicate {
    public static final ChannelPlayPresenterTimerFilter INSTANCE = new ChannelPlayPresenterTimerFilter();

    private ChannelPlayPresenterTimerFilter() {
    }

    @Override
    public final boolean test(Object obj) {
        return ChannelPlayPresenter._lambda$NqDdTsJ5oG7_$_hokFhHD0zw9Z9Ms((Long) obj);
    }
}
