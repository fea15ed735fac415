/*
 * Consumer bound to one PersonPresenter that hands the presenter and each Disposable it receives
 * to PersonPresenter.onWorksRequest.
 */
package com.rentarex.presenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class PersonPresenterSubscribeConsumer implements Consumer<Disposable> {

    public final PersonPresenter presenter;

    public PersonPresenterSubscribeConsumer(final PersonPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(final Disposable disposable) {
        // PersonPresenterSetDisposableConsumer has the same shape but calls onWorksSubscribe.
        PersonPresenter.onWorksRequest(presenter, disposable);
    }
}
