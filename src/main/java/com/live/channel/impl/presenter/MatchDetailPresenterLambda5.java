/*
 * Error Consumer holding one MatchDetailPresenter; it forwards every Throwable it receives, with
 * that presenter, to MatchDetailPresenter.onLoadError.
 */
package com.live.channel.impl.presenter;

import io.reactivex.functions.Consumer;

public final class MatchDetailPresenterLambda5 implements Consumer {
    public final MatchDetailPresenter f$0;

    public MatchDetailPresenterLambda5(MatchDetailPresenter matchDetailPresenter) {
        this.f$0 = matchDetailPresenter;
    }

    @Override
    public final void accept(Object obj) {
        MatchDetailPresenter.onLoadError(this.f$0, (Throwable) obj);
    }
}
