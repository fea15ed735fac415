/*
 * Holds a GetRecommendsResult and, when run, passes it to the static
 * ViewPagerPresenter.onRecommendsResult; no presenter instance is bound.
 */
package com.prinolix.presenter.content.viewpager;

import com.rentarex.result.GetRecommendsResult;

public final class RecommendsResultRunnable implements Runnable {
    public final GetRecommendsResult result;

    public RecommendsResultRunnable(GetRecommendsResult result) {
        this.result = result;
    }

    @Override
    public final void run() {
        ViewPagerPresenter.onRecommendsResult(this.result);
    }
}
