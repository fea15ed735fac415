/*
 * Error Consumer bound to one MatchDetailPresenter; each Throwable it receives is forwarded with
 * that presenter to MatchDetailPresenter.onCheckError.
 */
package com.live.channel.impl.presenter;

import io.reactivex.functions.Consumer;

public final class MatchDetailPresenterLambda2 implements Consumer {
    public final MatchDetailPresenter f$0;

    public MatchDetailPresenterLambda2(MatchDetailPresenter matchDetailPresenter) {
        this.f$0 = matchDetailPresenter;
    }

    @Override
    public final void accept(Object obj) {
        MatchDetailPresenter.onCheckError(this.f$0, (Throwable) obj);
    }
}
