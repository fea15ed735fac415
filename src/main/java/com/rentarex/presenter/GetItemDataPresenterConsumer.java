/*
 * Delivers each GetItemDataResult to the static GetItemDataPresenter.handleGetItemDataResult.
 */
package com.rentarex.presenter;

import com.rentarex.result.GetItemDataResult;

import io.reactivex.functions.Consumer;

public final class GetItemDataPresenterConsumer implements Consumer<GetItemDataResult> {

    public final GetItemDataPresenter presenter;

    public GetItemDataPresenterConsumer(final GetItemDataPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(final GetItemDataResult result) {
        // The presenter captured at construction goes along as the first argument, so every result
        // is handled for that same presenter.
        GetItemDataPresenter.handleGetItemDataResult(presenter, result);
    }
}
