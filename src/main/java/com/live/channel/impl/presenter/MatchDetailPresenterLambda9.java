/*
 * Callable that captures a MatchDetailPresenter, a Match and a MatchChannel and, when called,
 * returns MatchDetailPresenter.createMatchChannel applied to all three, so the work runs only when
 * call is invoked.
 */
package com.live.channel.impl.presenter;

import com.rentarex.result.Match;
import com.rentarex.result.MatchChannel;

import java.text.ParseException;
import java.util.concurrent.Callable;

public final class MatchDetailPresenterLambda9 implements Callable {
    public final MatchDetailPresenter f$0;
    public final Match f$1;
    public final MatchChannel f$2;

    public MatchDetailPresenterLambda9(MatchDetailPresenter matchDetailPresenter, Match match, MatchChannel matchChannel) {
        this.f$0 = matchDetailPresenter;
        this.f$1 = match;
        this.f$2 = matchChannel;
    }

    /**
     * A ParseException is not caught here and passes to whoever invokes call.
     */
    @Override
    public final Object call() throws ParseException {
        return MatchDetailPresenter.createMatchChannel(this.f$0, this.f$1, this.f$2);
    }
}
