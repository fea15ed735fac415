/*
 * Binds one genre string to FilterGenrePresenter.mapFilterGenre so it can serve as a mapping step
 * over FilterGenreResult values.
 */
package com.rentarex.presenter;

import com.rentarex.result.FilterGenreResult;

import io.reactivex.functions.Function;

public final class FilterGenrePresenterFunction implements Function<FilterGenreResult, Object> {

    public final String genre;

    public FilterGenrePresenterFunction(final String genre) {
        this.genre = genre;
    }

    @Override
    public Object apply(final FilterGenreResult filterGenreResult) throws Exception {
        // The genre captured at construction is the first argument on every call.
        return FilterGenrePresenter.mapFilterGenre(genre, filterGenreResult);
    }
}
