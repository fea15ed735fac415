/*
 * Consumer bound to one PersonPresenter that passes that presenter and each Disposable it receives
 * to PersonPresenter.onWorksSubscribe.
 */
package com.rentarex.presenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class PersonPresenterSetDisposableConsumer implements Consumer<Disposable> {

    public final PersonPresenter presenter;

    public PersonPresenterSetDisposableConsumer(final PersonPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(final Disposable disposable) {
        // PersonPresenterSubscribeConsumer takes the same inputs but routes them to
        // onWorksRequest.
        PersonPresenter.onWorksSubscribe(presenter, disposable);
    }
}
