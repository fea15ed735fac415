/*
 * RxJava Action run on completion that calls MatchListPresenter.onMatchListComplete with the
 * captured presenter, list and int; the int is fixed when the Action is built, while items added
 * to the list later are still seen.
 */
package com.live.channel.impl.presenter;

import io.reactivex.functions.Action;

import java.util.ArrayList;

public final class MatchListPresenterLambda5 implements Action {
    public final MatchListPresenter f$0;
    public final ArrayList f$1;
    public final int f$2;

    public MatchListPresenterLambda5(MatchListPresenter matchListPresenter, ArrayList arrayList, int i) {
        this.f$0 = matchListPresenter;
        this.f$1 = arrayList;
        this.f$2 = i;
    }

    @Override
    public final void run() {
        MatchListPresenter.onMatchListComplete(this.f$0, this.f$1, this.f$2);
    }
}
