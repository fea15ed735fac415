/*
 * RxJava Action holding one MatchListPresenter. When run it receives no item and only calls a
 * static helper with that presenter.
 */
package com.live.channel.list.presenter;

import io.reactivex.functions.Action;

public final class MatchListPresenterRunAction implements Action {
    public final MatchListPresenter f$0;

    public MatchListPresenterRunAction(MatchListPresenter matchListPresenter) {
        this.f$0 = matchListPresenter;
    }

    @Override
    public final void run() {
        MatchListPresenter._lambda$YgRv6fzx9mJwHjEueUxOVJwlWUs(this.f$0);
    }
}
