/*
 * Stateless RxJava Function that turns an ArrayList into whatever
 * LoginChangeListener.buildRecommendResult returns, and one shared instance serves every caller.
 */
package com.prinolix.presenter.content.viewpager;

import io.reactivex.functions.Function;

import java.util.ArrayList;

public final class BuildRecommendResultFunction implements Function {
    public static final BuildRecommendResultFunction INSTANCE = new BuildRecommendResultFunction();

    /**
     * The constructor is private, so INSTANCE stays the only instance.
     */
    private BuildRecommendResultFunction() {
    }

    @Override
    public final Object apply(Object obj) {
        return ViewPagerPresenter.LoginChangeListener.buildRecommendResult((ArrayList) obj);
    }
}
