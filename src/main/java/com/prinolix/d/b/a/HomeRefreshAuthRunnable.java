/*
 * Runnable that, when run, calls HomePresenter.refreshAuthInfo on the presenter given to its
 * constructor.
 */
package com.prinolix.d.b.a;

public final class HomeRefreshAuthRunnable implements Runnable {
    public final HomePresenter presenter;

    public HomeRefreshAuthRunnable(HomePresenter homePresenter) {
        this.presenter = homePresenter;
    }

    @Override
    public final void run() {
        HomePresenter.refreshAuthInfo(this.presenter);
    }
}
