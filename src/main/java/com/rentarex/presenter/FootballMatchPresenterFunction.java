/*
 * Stateless mapping step that passes each FootballMatchResult to
 * FootballMatchPresenter.mapFootballMatch and returns its result unchanged.
 */
package com.rentarex.presenter;

import com.rentarex.result.FootballMatchResult;

import io.reactivex.functions.Function;

public final class FootballMatchPresenterFunction implements Function<FootballMatchResult, Object> {

    /**
     * One shared instance suffices because nothing is captured, and the private constructor
     * prevents others.
     */
    public static final FootballMatchPresenterFunction INSTANCE =
            new FootballMatchPresenterFunction();

    private FootballMatchPresenterFunction() {}

    @Override
    public Object apply(final FootballMatchResult result) throws Exception {
        return FootballMatchPresenter.mapFootballMatch(result);
    }
}
