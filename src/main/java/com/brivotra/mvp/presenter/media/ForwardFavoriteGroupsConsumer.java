/*
 * Consumer that forwards each HashMap emission and the captured FavoritePresenter to
 * FavoritePresenter.lambda$bindData$1.
 */
package com.brivotra.mvp.presenter.media;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

public final class ForwardFavoriteGroupsConsumer implements Consumer {
    public final FavoritePresenter presenter;

    public ForwardFavoriteGroupsConsumer(FavoritePresenter favoritePresenter) {
        this.presenter = favoritePresenter;
    }

    @Override
    public final void accept(Object obj) {
        // Casts to HashMap rather than Map, so any other Map implementation would throw
        // ClassCastException.
        FavoritePresenter.lambda$bindData$1(this.presenter, (HashMap) obj);
    }
}
