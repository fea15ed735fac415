/*
 * Forwards each ColumnRecommend this Consumer receives to the static applyRecommendResult on
 * ViewPagerPresenter.LoginChangeListener, along with the presenter given to the constructor.
 */
package com.prinolix.presenter.content.viewpager;

import com.prinolix.playsetting.ColumnRecommend;

import io.reactivex.functions.Consumer;

public final class ApplyRecommendResultConsumer implements Consumer {
    public final ViewPagerPresenter presenter;

    public ApplyRecommendResultConsumer(ViewPagerPresenter viewPagerPresenter) {
        this.presenter = viewPagerPresenter;
    }

    @Override
    public final void accept(Object obj) {
        // Any other item type fails the cast with ClassCastException before the call.
        ViewPagerPresenter.LoginChangeListener.applyRecommendResult(presenter, (ColumnRecommend) obj);
    }
}
