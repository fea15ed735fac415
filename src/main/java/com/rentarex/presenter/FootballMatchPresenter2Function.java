/*
 * Stateless mapping step that passes each FootballMatchResult to
 * FootballMatchPresenter2.mapFootballMatch and returns whatever that gives back.
 */
package com.rentarex.presenter;

import com.rentarex.result.FootballMatchResult;

import io.reactivex.functions.Function;

public final class FootballMatchPresenter2Function
        implements Function<FootballMatchResult, Object> {

    /**
     * With no state to hold, one shared instance serves every stream, and the private constructor
     * keeps it the only one.
     */
    public static final FootballMatchPresenter2Function INSTANCE =
            new FootballMatchPresenter2Function();

    private FootballMatchPresenter2Function() {}

    @Override
    public Object apply(final FootballMatchResult result) throws Exception {
        return FootballMatchPresenter2.mapFootballMatch(result);
    }
}
