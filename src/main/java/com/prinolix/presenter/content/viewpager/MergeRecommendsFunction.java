/*
 * RxJava Function bound to a ViewPagerPresenter, so mergeRecommends receives that presenter with
 * each incoming ArrayList and its result is returned as it is.
 */
package com.prinolix.presenter.content.viewpager;

import io.reactivex.functions.Function;

import java.util.ArrayList;

public final class MergeRecommendsFunction implements Function {
    public final ViewPagerPresenter presenter;

    public MergeRecommendsFunction(ViewPagerPresenter viewPagerPresenter) {
        this.presenter = viewPagerPresenter;
    }

    @Override
    public final Object apply(Object obj) {
        // The input must be an ArrayList, or the cast throws ClassCastException.
        return ViewPagerPresenter.LoginChangeListener.mergeRecommends(presenter, (ArrayList) obj);
    }
}
