/*
 * Stateless RxJava function, shared through INSTANCE, that maps a string to the Boolean returned
 * by FilterPresenter.isStoredToday.
 */
package com.prinolix.d.b.a;

import io.reactivex.functions.Function;

public final class FilterIsStoredTodayFunction implements Function<String, Boolean> {
    public static final FilterIsStoredTodayFunction INSTANCE = new FilterIsStoredTodayFunction();

    private FilterIsStoredTodayFunction() {
    }

    @Override
    public final Boolean apply(String str) {
        return FilterPresenter.isStoredToday(str);
    }
}
