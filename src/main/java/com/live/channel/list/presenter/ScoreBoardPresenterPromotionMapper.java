/*
 * RxJava Function bound to a ScoreBoardPresenter. It passes each MatchPromotion, after the
 * presenter, to a static helper, and that helper's return value becomes the mapped result.
 */
package com.live.channel.list.presenter;

import com.rentarex.result.MatchPromotion;

import io.reactivex.functions.Function;

/**
 * The same presenter is used for every item this mapper handles.
 */
public final class ScoreBoardPresenterPromotionMapper implements Function {
    public final ScoreBoardPresenter f$0;

    public ScoreBoardPresenterPromotionMapper(ScoreBoardPresenter scoreBoardPresenter) {
        this.f$0 = scoreBoardPresenter;
    }

    @Override
    public final Object apply(Object obj) {
        return ScoreBoardPresenter._lambda$vxQI8Acj0lCBFKOffXSXbZWd5CI(this.f$0, (MatchPromotion) obj);
    }
}
