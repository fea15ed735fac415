/*
 * Consumer that takes Unit signals and calls FavoritePresenter.lambda$bindData$2 with the captured
 * presenter on each one.
 */
package com.brivotra.mvp.presenter.media;

import io.reactivex.functions.Consumer;

import kotlin.Unit;

public final class ReloadViewConsumer implements Consumer {
    public final FavoritePresenter presenter;

    public ReloadViewConsumer(FavoritePresenter favoritePresenter) {
        this.presenter = favoritePresenter;
    }

    @Override
    public final void accept(Object obj) {
        // Unit carries no data, so only the arrival of each emission matters.
        FavoritePresenter.lambda$bindData$2(this.presenter, (Unit) obj);
    }
}
