/*
 * Stateless RxJava Predicate. It casts each item to Long and returns the boolean from a static
 * BtvPlayPresenter helper unchanged.
 */
package com.live.channel.list.presenter;

import io.reactivex.functions.Predicate;

public final class BtvPlayPresenterTimerFilter implements Predicate {
    public static final BtvPlayPresenterTimerFilter INSTANCE = new BtvPlayPresenterTimerFilter();

    private BtvPlayPresenterTimerFilter() {
    }

    @Override
    public final boolean test(Object obj) {
        return BtvPlayPresenter._lambda$T7VlnFtv3tch8FUywKPK7P3vfJ4((Long) obj);
    }
}
