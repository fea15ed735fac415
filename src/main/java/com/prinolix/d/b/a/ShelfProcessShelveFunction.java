/*
 * Maps each GetShelveResult to the String array that ShelfPresenter.processShelve produces for it,
 * using the ShelfPresenter captured when this function is constructed.
 */
package com.prinolix.d.b.a;

import com.rentarex.result.GetShelveResult;

import io.reactivex.functions.Function;

public final class ShelfProcessShelveFunction implements Function<GetShelveResult, String[]> {
    public final ShelfPresenter presenter;

    public ShelfProcessShelveFunction(ShelfPresenter shelfPresenter) {
        this.presenter = shelfPresenter;
    }

    @Override
    public final String[] apply(GetShelveResult getShelveResult) {
        return ShelfPresenter.processShelve(this.presenter, getShelveResult);
    }
}
