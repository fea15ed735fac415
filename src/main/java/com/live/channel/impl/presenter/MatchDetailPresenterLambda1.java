/*
 * RxJava Consumer bound to one MatchDetailPresenter; each emitted Boolean goes to
 * MatchDetailPresenter.onCheckResult together with that presenter.
 */
package com.live.channel.impl.presenter;

import io.reactivex.functions.Consumer;

public final class MatchDetailPresenterLambda1 implements Consumer {
    public final MatchDetailPresenter f$0;

    public MatchDetailPresenterLambda1(MatchDetailPresenter matchDetailPresenter) {
        this.f$0 = matchDetailPresenter;
    }

    @Override
    public final void accept(Object obj) {
        MatchDetailPresenter.onCheckResult(this.f$0, (Boolean) obj);
    }
}
