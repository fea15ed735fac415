/*
 * Stateless Function that casts each item to List and returns FavoritePresenter.buildFavoriteMap
 * applied to it.
 */
package com.brivotra.mvp.presenter.media;

import io.reactivex.functions.Function;

import java.util.List;

public final class BuildFavoriteMapFunction implements Function {
    /**
     * Shared singleton, since apply uses no per-instance state.
     */
    public static final BuildFavoriteMapFunction INSTANCE = new BuildFavoriteMapFunction();

    private BuildFavoriteMapFunction() {
    }

    @Override
    public final Object apply(Object obj) {
        return FavoritePresenter.buildFavoriteMap((List) obj);
    }
}
