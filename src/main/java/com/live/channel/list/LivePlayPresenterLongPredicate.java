/*
 * A stateless singleton Predicate. test casts each value to Long and returns
 * LivePlayPresenter.preparePWD$lambda62's boolean, so a true result keeps the value in a filter.
 */
package com.live.channel.list;

import io.reactivex.functions.Predicate;

public final class LivePlayPresenterLongPredicate implements Predicate {
    public static final LivePlayPresenterLongPredicate INSTANCE = new LivePlayPresenterLongPredicate();

    private LivePlayPresenterLongPredicate() {
    }

    @Override // io.reactivex.functions.Predicate
    public final boolean test(Object obj) {
        return LivePlayPresenter.preparePWD$lambda62((Long) obj);
    }
}
