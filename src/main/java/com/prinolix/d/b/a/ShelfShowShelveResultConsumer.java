/*
 * Binds one shelf position to a consumer, so each GetShelveResult emitted is handed with that
 * fixed position and the captured presenter to ShelfPresenter.showShelveResult.
 */
package com.prinolix.d.b.a;

import com.rentarex.result.GetShelveResult;

import io.reactivex.functions.Consumer;

public final class ShelfShowShelveResultConsumer implements Consumer<GetShelveResult> {
    public final int position;
    public final ShelfPresenter presenter;

    public ShelfShowShelveResultConsumer(ShelfPresenter shelfPresenter, int position) {
        this.presenter = shelfPresenter;
        this.position = position;
    }

    @Override
    public final void accept(GetShelveResult getShelveResult) {
        ShelfPresenter.showShelveResult(this.presenter, this.position, getShelveResult);
    }
}
