/*
 * Receives a Boolean from an RxJava stream and passes it, with the stored FilterPresenter, to
 * FilterPresenter.applyCheckResult.
 */
package com.prinolix.d.b.a;

import io.reactivex.functions.Consumer;

public final class FilterApplyCheckResultConsumer implements Consumer<Boolean> {
    public final FilterPresenter presenter;

    public FilterApplyCheckResultConsumer(FilterPresenter filterPresenter) {
        this.presenter = filterPresenter;
    }

    @Override
    public final void accept(Boolean bool) {
        FilterPresenter.applyCheckResult(this.presenter, bool);
    }
}
