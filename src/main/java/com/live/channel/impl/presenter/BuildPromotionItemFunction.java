/*
 * Wraps ScoreBoardPresenter.buildPromotionItem as an RxJava Function, so a stream of
 * MatchPromotion values maps to whatever that method returns for the captured presenter.
 */
package com.live.channel.impl.presenter;

import com.rentarex.result.MatchPromotion;

import io.reactivex.functions.Function;

public final class BuildPromotionItemFunction implements Function {
    public final ScoreBoardPresenter presenter;

    public BuildPromotionItemFunction(ScoreBoardPresenter scoreBoardPresenter) {
        this.presenter = scoreBoardPresenter;
    }

    @Override
    public final Object apply(Object obj) {
        return ScoreBoardPresenter.buildPromotionItem(this.presenter, (MatchPromotion) obj);
    }
}
