/*
 * Hands each Boolean an RxJava stream emits, together with the FilterPresenter captured at
 * construction, to FilterPresenter.applyStoreResult.
 */
package com.prinolix.d.b.a;

import io.reactivex.functions.Consumer;

public final class FilterApplyStoreResultConsumer implements Consumer<Boolean> {
    public final FilterPresenter presenter;

    public FilterApplyStoreResultConsumer(FilterPresenter filterPresenter) {
        this.presenter = filterPresenter;
    }

    @Override
    public final void accept(Boolean bool) {
        FilterPresenter.applyStoreResult(this.presenter, bool);
    }
}
