/*
 * Stateless RxJava Function that maps each Match to MatchSchedulePresenter.formatGameTime's
 * result; one shared INSTANCE serves every pipeline since the constructor is private.
 */
package com.live.channel.impl.presenter;

import com.rentarex.result.Match;

import io.reactivex.functions.Function;

public final class FormatGameTimeFunction implements Function {
    public static final FormatGameTimeFunction INSTANCE = new FormatGameTimeFunction();

    private FormatGameTimeFunction() {
    }

    @Override
    public final Object apply(Object obj) {
        return MatchSchedulePresenter.formatGameTime((Match) obj);
    }
}
