/*
 * Function that maps each List item to the result of FavoritePresenter.lambda$bindData$0, called
 * with the captured presenter and that list.
 */
package com.brivotra.mvp.presenter.media;

import io.reactivex.functions.Function;

import java.util.List;

public final class SyncFavoriteIdsFunction implements Function {
    public final FavoritePresenter presenter;

    public SyncFavoriteIdsFunction(FavoritePresenter favoritePresenter) {
        this.presenter = favoritePresenter;
    }

    @Override
    public final Object apply(Object obj) {
        return FavoritePresenter.lambda$bindData$0(this.presenter, (List) obj);
    }
}
