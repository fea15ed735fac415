/*
 * Runnable that stores a HomePresenter and, on each run, passes it to the static
 * HomePresenter.lambda$loginIfNot$0.
 */
package com.main.mvp.presenter.observe;

public final class $$Lambda$HomePresenter$i0TN7cS13MTngZRnB7LO2eiCbOY implements Runnable {
    public final HomePresenter f$0;

    public $$Lambda$HomePresenter$i0TN7cS13MTngZRnB7LO2eiCbOY(HomePresenter homePresenter) {
        this.f$0 = homePresenter;
    }

    @Override
    public final void run() {
        HomePresenter.lambda$loginIfNot$0(this.f$0);
    }
}
