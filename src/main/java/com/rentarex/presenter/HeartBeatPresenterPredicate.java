/*
 * Filter over Long ticks whose decision comes from HeartBeatPresenter.isTick, given the enabled
 * flag fixed at construction and the current tick.
 */
package com.rentarex.presenter;

import io.reactivex.functions.Predicate;

public final class HeartBeatPresenterPredicate implements Predicate<Long> {

    public final boolean enabled;

    public HeartBeatPresenterPredicate(final boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean test(final Long tick) throws Exception {
        return HeartBeatPresenter.isTick(enabled, tick);
    }
}
