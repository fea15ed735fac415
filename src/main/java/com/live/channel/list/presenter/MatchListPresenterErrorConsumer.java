/*
 * RxJava Consumer holding one MatchListPresenter. It casts each item to Throwable and hands the
 * presenter and the throwable to a static helper.
 */
package com.live.channel.list.presenter;

import io.reactivex.functions.Consumer;

public final class MatchListPresenterErrorConsumer implements Consumer {
    public final MatchListPresenter f$0;

    public MatchListPresenterErrorConsumer(MatchListPresenter matchListPresenter) {
        this.f$0 = matchListPresenter;
    }

    @Override
    public final void accept(Object obj) {
        MatchListPresenter._lambda$ZrHGDwETT6xjgad9cbg6IpYYaPw(this.f$0, (Throwable) obj);
    }
}
