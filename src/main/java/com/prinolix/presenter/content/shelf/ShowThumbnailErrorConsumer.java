/*
 * Routes each Throwable this Consumer receives to ShelfPresenter2.onThumbnailError, together with
 * the presenter given to the constructor.
 */
package com.prinolix.presenter.content.shelf;

import io.reactivex.functions.Consumer;

public final class ShowThumbnailErrorConsumer implements Consumer {
    public final ShelfPresenter2 presenter;

    public ShowThumbnailErrorConsumer(ShelfPresenter2 shelfPresenter2) {
        this.presenter = shelfPresenter2;
    }

    @Override
    public final void accept(Object obj) {
        // The value must be a Throwable, or the cast throws ClassCastException first.
        ShelfPresenter2.onThumbnailError(presenter, (Throwable) obj);
    }
}
