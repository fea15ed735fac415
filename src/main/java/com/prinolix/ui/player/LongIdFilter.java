/*
 * Stateless RxJava predicate, shared as INSTANCE, that keeps a Long only when
 * VodPlayFragment.isAccessGranted returns true for it.
 */
package com.prinolix.ui.player;

import io.reactivex.functions.Predicate;

final class LongIdFilter implements Predicate {
    static final LongIdFilter INSTANCE = new LongIdFilter();

    private LongIdFilter() {
    }

    @Override
    public boolean test(Object obj) {
        Long value = (Long) obj;
        return VodPlayFragment.isAccessGranted(value);
    }
}
