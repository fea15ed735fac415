/*
 * Stateless mapping step that turns each Long tick into whatever HeartBeatPresenter.mapTick
 * returns, shared through the single INSTANCE.
 */
package com.rentarex.presenter;

import io.reactivex.functions.Function;

public final class HeartBeatPresenterFunction implements Function<Long, Object> {

    public static final HeartBeatPresenterFunction INSTANCE =
            new HeartBeatPresenterFunction();

    private HeartBeatPresenterFunction() {}

    @Override
    public Object apply(final Long tick) throws Exception {
        return HeartBeatPresenter.mapTick(tick);
    }
}
