/*
 * Stateless RxJava function, shared through INSTANCE, that maps a string to the Boolean
 * FilterPresenter.storeToday returns.
 */
package com.prinolix.d.b.a;

import io.reactivex.functions.Function;

public final class FilterStoreTodayFunction implements Function<String, Boolean> {
    public static final FilterStoreTodayFunction INSTANCE = new FilterStoreTodayFunction();

    private FilterStoreTodayFunction() {
    }

    @Override
    public final Boolean apply(String str) {
        return FilterPresenter.storeToday(str);
    }
}
